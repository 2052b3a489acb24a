/*
 * Shows the app's version, read as versionName from the package manager for the app's own package,
 * under the name the layout already shows.
 */
package ro.gartezo.abl.combi;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the app's name (in the layout) and its version, read from the manifest.
 */
public class AboutApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // setContentView must run first, or findViewById finds no version view.
        TextView version=(TextView)findViewById(R.id.version);
        try {
            // If the lookup fails, the text stays as the layout set it.
            version.setText("Version "+getPackageManager().getPackageInfo(getPackageName(),0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
    }
}
