/*
 * Reads every row of the ablcombi table from the app's SQLite file and shows the rows as a
 * clickable list, one entry per product. onCreate fills six parallel lists in cursor order: code,
 * title, drawable id, socket summary, RCCB text and breaker count. It then hands these lists to
 * CustomListView, so index i in each list describes the same row. Tapping an entry starts
 * DetailActivity with that row's code as the "cod" extra. The options menu closes this screen,
 * finishes the task's activities, or opens AboutApp.
 */
package ro.gartezo.abl.combi;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class AllActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all);

        // Each list gets exactly one entry per row, so the adapter and the click handler can all
        // index them by the same position.
        ArrayList<String> cod=new ArrayList<>();
        ArrayList<String> info1=new ArrayList<>();
        ArrayList<String> info2=new ArrayList<>();
        ArrayList<String> info3=new ArrayList<>();
        ArrayList<String> title=new ArrayList<>();
        ArrayList<Integer> image=new ArrayList<>();

        // The file is opened read-only by absolute path, so it must already have been copied into
        // place (as DataBaseHelper.createDataBase does), or openDatabase fails.
        String path="/data/data/ro.gartezo.abl.combi/databases/" + "ablcombi.sqlite";
        SQLiteDatabase db;
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);

        Cursor x = db.rawQuery("SELECT * FROM ablcombi", null);
        while (x.moveToNext()) {
            cod.add(x.getString(x.getColumnIndex("cod")).toString());
            title.add(x.getString(x.getColumnIndex("titlu")).toString());
            // The picture column holds a drawable name, and getIdentifier turns it into a resource
            // id, or 0 when no drawable has that name.
            image.add(getResources().getIdentifier("" + x.getString(x.getColumnIndex("picture")), "drawable", getPackageName()));
            String info;
            info="";
            // A socket type is added to the summary only when its count is above zero. For
            // example, schuko 2 and cee325 1 give "2xSchuko; \n1xCEE 5P/32A; ", and a row with no
            // sockets gives "".
            Integer schuko=x.getInt(x.getColumnIndex("schuko"));
            Integer cee165=x.getInt(x.getColumnIndex("cee165"));
            Integer cee325=x.getInt(x.getColumnIndex("cee325"));
            Integer cee163=x.getInt(x.getColumnIndex("cee163"));
            Integer cee635=x.getInt(x.getColumnIndex("cee635"));
            Integer aercomprimat=x.getInt(x.getColumnIndex("aer comprimat"));
            if(schuko>0){
                String a=String.valueOf(schuko) + "xSchuko; \n";
                info=info+a;
            }
            if(cee165>0){
                String a=String.valueOf(cee165)+"xCEE 5P/16A; ";
                info=info+a;
            }
            if(cee325>0){
                String a=String.valueOf(cee325)+"xCEE 5P/32A; ";
                info=info+a;
            }
            if(cee163>0){
                String a=String.valueOf(cee163)+"xCEE 3P/16A; ";
                info=info+a;
            }
            if(cee635>0){
                String a=String.valueOf(cee635)+"xCEE 5P/63A; ";
                info=info+a;
            }
            if(aercomprimat>0){
                String a=String.valueOf(aercomprimat)+"xCompressed Air; ";
                info=info+a;
            }
            info1.add(info);
            // An RCCB text of one character or less counts as no RCCB protection.
            String protectie=x.getString(x.getColumnIndex("rccb")).toString();
            if(protectie.length()>1) info2.add("RCCB "+protectie);
            else info2.add(" Without RCCB protection");
            // Starting each holder at '0' makes a field without protection add 48, which the later
            // subtraction cancels.
            char schucko,pcee635,pcee165,pcee325,pcee163;
            schucko='0';
            pcee635='0';
            pcee165='0';
            pcee325='0';
            pcee163='0';
            protectie=x.getString(x.getColumnIndex("protectiesvhuko")).toString();
            // Each protection field adds only its first character, and only when the text is
            // longer than one character; otherwise it stays '0' and adds nothing. Example: leading
            // digits '2', '0', '1', '0', '0' give 50+48+49+48+48-240 = 3.
            if(protectie.length()>1) schucko=protectie.charAt(0);
            protectie=x.getString(x.getColumnIndex("protectiecee635")).toString();
            if(protectie.length()>1) pcee635=protectie.charAt(0);
            protectie=x.getString(x.getColumnIndex("protectie165")).toString();
            if(protectie.length()>1) pcee165=protectie.charAt(0);
            protectie=x.getString(x.getColumnIndex("protectie325")).toString();
            if(protectie.length()>1) pcee325=protectie.charAt(0);
            protectie=x.getString(x.getColumnIndex("protectiecee163")).toString();
            if(protectie.length()>1) pcee163=protectie.charAt(0);
            // sum of the leading digits of each protection field ('0' is 48, five fields)
            int output=schucko+pcee325+pcee635+pcee165+pcee163-240;
            // Only the first character of each field is read, so a field starting "12" adds 1, not
            // 12.
            info3.add(String.valueOf(output)+" x Miniature Circuit Breakers");


        }
        // Cursor and database are closed before the adapter is built, because the lists already
        // hold every value the rows need.
        x.close();
        db.close();
        CustomListView customListView;
        customListView=new CustomListView(this,cod,info1,image,title,info2,info3);
        ListView listView=(ListView)findViewById(R.id.allListView);

        listView.setAdapter(customListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // cod is captured by the listener, and position indexes it in the same order the
                // adapter shows the rows.
                Intent detailintent=new Intent(getApplicationContext(),DetailActivity.class);
                detailintent.putExtra("cod",cod.get(position));
                startActivity(detailintent);
            }
        });
        listView.setFocusable(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // mergiinapoi finishes only this screen, exit uses finishAffinity to finish this and the
        // activities below it with the same affinity, about_app opens AboutApp, and other ids go
        // to the superclass.
        switch (item.getItemId()){
            case R.id.mergiinapoi: {
                this.finish();
                return true;
            }
            case R.id.exit: {
                this.finishAffinity();
                return true;
            }
            case R.id.about_app:{
                Intent about=new Intent(this,AboutApp.class);
                startActivity(about);
                return true;
            }
            default:return super.onOptionsItemSelected(item);
        }
    }
}
