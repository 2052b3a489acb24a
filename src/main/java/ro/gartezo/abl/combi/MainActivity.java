/*
 * Lets the user choose how many Schuko, CEE 16A and CEE 32A sockets they want, then lists the
 * products from the local SQLite table ablcombi that have that combination. The three count fields
 * are the shared state: each plus or minus handler changes one count within its range, swaps that
 * socket's count image and calls afis. afis first queries for an exact match. If nothing matches,
 * it falls back to rows with at least each count, then sets a status line and rebinds the list.
 * onCreate runs DataBaseHelper.createDataBase before the first afis call, which opens the database
 * file directly by path.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity  {

/**
 * Counts currently selected, one per socket type, and passed to afis on every change. The handlers
 * keep Schuko within 0..8 and the two CEE counts within 0..4. The starting values 2/1/1 are the
 * combination listed when the screen first opens.
 */
int numarSchuko = 2;
int numarcee16 = 1;
int numarcee32 = 1;




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
         // get the reference of ImageView
        final ImageView shukonr = (ImageView) findViewById(R.id.imageViewSchuko);
        // Each count is shown as a picture with one drawable per value, not as text, so every
        // handler must pick the drawable that matches the new count.
        final ImageView cee16nr = (ImageView) findViewById(R.id.textNumarCee16);
        final ImageView cee32nr = (ImageView) findViewById(R.id.textNumarCee32);

        // get the reference of ImageButton
        final ImageButton minusSchukoButton = (ImageButton) findViewById(R.id.buttonMinusSchuko);
        final ImageButton plusSchukoButton = (ImageButton) findViewById(R.id.buttonPlusSchuko);
        final ImageButton minusCee16Button = (ImageButton) findViewById(R.id.buttonMinusCee16);
        final ImageButton plusCee16Button = (ImageButton) findViewById(R.id.buttonPlusCee16);
        final ImageButton minusCee32Button = (ImageButton) findViewById(R.id.buttonMinusCee32);
        final ImageButton plusCee32Button = (ImageButton) findViewById(R.id.buttonPlusCee32);



        // An IOException from createDataBase becomes an Error, which aborts onCreate instead of
        // letting afis run against a database file that may not exist.
        DataBaseHelper myDbHelper = new DataBaseHelper(this);
        try {

            myDbHelper.createDataBase();

        } catch (IOException ioe) {

            throw new Error("Unable to create database");

        }

        // The first listing uses the starting counts. The count images are not set here, so they
        // keep whatever the layout defines until a button is pressed.
        afis(numarSchuko,numarcee16,numarcee32);

        // At 0 the press does nothing. Otherwise the count drops by one, the image for the new
        // value is shown and the list is re-queried. For example, 2 becomes 1, which shows
        // schuko1w and calls afis(1, cee16, cee32).
        minusSchukoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scadere

                if (numarSchuko!=0) {
                    numarSchuko--;
                    // These ifs are exclusive, and together they cover every value from 0 to 8
                    // that the guard lets through, so exactly one image is set per press.
                    if (numarSchuko == 0) {
                        shukonr.setImageResource(R.drawable.schuko0w);
                    }
                    if (numarSchuko == 1) {
                        shukonr.setImageResource(R.drawable.schuko1w);
                    }
                    if (numarSchuko == 2) {
                        shukonr.setImageResource(R.drawable.schuko2w);
                    }
                    if (numarSchuko == 3) {
                        shukonr.setImageResource(R.drawable.schuko3w);
                    }
                    if (numarSchuko == 4) {
                        shukonr.setImageResource(R.drawable.schuko4w);
                    }
                    if (numarSchuko == 5) {
                        shukonr.setImageResource(R.drawable.schuko5w);
                    }
                    if (numarSchuko == 6) {
                        shukonr.setImageResource(R.drawable.schuko6w);
                    }
                    if (numarSchuko == 7) {
                        shukonr.setImageResource(R.drawable.schuko7w);
                    }
                    if (numarSchuko == 8) {
                        shukonr.setImageResource(R.drawable.schuko8w);
                    }
                   afis(numarSchuko, numarcee16, numarcee32);

                    }
                }


        });

        // The guard stops the count at 8, the highest value that has a drawable. For example, 7
        // becomes 8, which shows schuko8w and refreshes the list.
        plusSchukoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adunare
                if (numarSchuko!=8) {


                    numarSchuko++;
                    if (numarSchuko == 0) {
                        shukonr.setImageResource(R.drawable.schuko0w);
                    }
                    if (numarSchuko == 1) {
                        shukonr.setImageResource(R.drawable.schuko1w);
                    }
                    if (numarSchuko == 2) {
                        shukonr.setImageResource(R.drawable.schuko2w);
                    }
                    if (numarSchuko == 3) {
                        shukonr.setImageResource(R.drawable.schuko3w);
                    }
                    if (numarSchuko == 4) {
                        shukonr.setImageResource(R.drawable.schuko4w);
                    }
                    if (numarSchuko == 5) {
                        shukonr.setImageResource(R.drawable.schuko5w);
                    }
                    if (numarSchuko == 6) {
                        shukonr.setImageResource(R.drawable.schuko6w);
                    }
                    if (numarSchuko == 7) {
                        shukonr.setImageResource(R.drawable.schuko7w);
                    }
                    if (numarSchuko == 8) {
                        shukonr.setImageResource(R.drawable.schuko8w);
                    }
                    afis(numarSchuko,numarcee16, numarcee32);
                }
            }
        });

        // The same pattern applies to the CEE 16A count, with drawables cee160w..cee164w for the
        // values 0..4.
        minusCee16Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scadere
                if (numarcee16!=0) {

                    numarcee16--;
                    if (numarcee16 == 0) {
                        cee16nr.setImageResource(R.drawable.cee160w);
                    }
                    if (numarcee16 == 1) {
                        cee16nr.setImageResource(R.drawable.cee161w);
                    }
                    if (numarcee16 == 2) {
                        cee16nr.setImageResource(R.drawable.cee162w);
                    }
                    if (numarcee16 == 3) {
                        cee16nr.setImageResource(R.drawable.cee163w);
                    }
                    if (numarcee16 == 4) {
                        cee16nr.setImageResource(R.drawable.cee164w);
                    }

                    afis(numarSchuko, numarcee16,numarcee32);

                }
            }


        });

        // Incrementing stops at 4 because no drawable exists above cee164w.
        plusCee16Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adunare
                if (numarcee16!=4) {

                    numarcee16++;
                    if (numarcee16 == 0) {
                        cee16nr.setImageResource(R.drawable.cee160w);
                    }
                    if (numarcee16 == 1) {
                        cee16nr.setImageResource(R.drawable.cee161w);
                    }
                    if (numarcee16 == 2) {
                        cee16nr.setImageResource(R.drawable.cee162w);
                    }
                    if (numarcee16 == 3) {
                        cee16nr.setImageResource(R.drawable.cee163w);
                    }
                    if (numarcee16 == 4) {
                        cee16nr.setImageResource(R.drawable.cee164w);
                    }
                    afis(numarSchuko,numarcee16,numarcee32);
                }
            }
        });

        // The CEE 32A count decrements the same way, down to 0, using cee320w..cee324w.
        minusCee32Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scadere
                if (numarcee32!=0) {

                    numarcee32--;
                    if (numarcee32 == 0) {
                        cee32nr.setImageResource(R.drawable.cee320w);
                    }
                    if (numarcee32 == 1) {
                        cee32nr.setImageResource(R.drawable.cee321w);
                    }
                    if (numarcee32 == 2) {
                        cee32nr.setImageResource(R.drawable.cee322w);
                    }
                    if (numarcee32 == 3) {
                        cee32nr.setImageResource(R.drawable.cee323w);
                    }
                    if (numarcee32 == 4) {
                        cee32nr.setImageResource(R.drawable.cee324w);
                    }
                    afis(numarSchuko,numarcee16,numarcee32);
                }
            }
        });

        // The CEE 32A count increments up to 4, mirroring the 16A handler.
        plusCee32Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adunare
                if (numarcee32!=4) {


                    numarcee32++;
                    if (numarcee32 == 0) {
                        cee32nr.setImageResource(R.drawable.cee320w);
                    }
                    if (numarcee32 == 1) {
                        cee32nr.setImageResource(R.drawable.cee321w);
                    }
                    if (numarcee32 == 2) {
                        cee32nr.setImageResource(R.drawable.cee322w);
                    }
                    if (numarcee32 == 3) {
                        cee32nr.setImageResource(R.drawable.cee323w);
                    }
                    if (numarcee32 == 4) {
                        cee32nr.setImageResource(R.drawable.cee324w);
                    }
                    afis(numarSchuko,numarcee16,numarcee32);
                }
            }
        });




    }


    /**
     * i, j and k are the Schuko, CEE 16A and CEE 32A counts. afis fills six parallel lists, one
     * entry per row, so the same index always refers to the same product. It then sets the status
     * text and replaces the list adapter, so every call fully rebuilds the visible results.
     */
    public void afis(int i, int j, int k){

        final TextView similarText = (TextView)findViewById(R.id.similarproducts);
        // The listener is cleared on each call so that a "full range" link set by an earlier empty
        // result stops working once a later query finds items.
        similarText.setOnClickListener(null);


        // With counts 2, 1, 1 this gives (schuko='2') and (cee165='1') and (cee325='1'), meaning
        // exact equality on all three columns with the values written as quoted literals.
        String filtru= "(schuko='"+ String.valueOf(i) + "') and (cee165='" + String.valueOf(j) + "') and (cee325='"+ String.valueOf(k) + "')";


        // result lists
        final ArrayList<String> cod = new ArrayList<>();
        ArrayList<String> descriere = new ArrayList<>();
        ArrayList<String> rccb = new ArrayList<>();
        ArrayList<String> breakers = new ArrayList<>();
        ArrayList<String> titlu = new ArrayList<>();
        ArrayList<Integer> picture = new ArrayList<>();


        // The file is opened read-only by a fixed absolute path and closed once the rows are read.
        // The fallback query opens a second connection on the same path.
        String databasePath = "/data/data" + "/" + "ro.gartezo.abl.combi" + "/databases/" + "ablcombi.sqlite";
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);

        // The filter is appended as raw SQL text. Its only variable parts are the three int
        // counts.
        Cursor res = sqLiteDatabase.rawQuery("SELECT * FROM ablcombi where " + filtru, null);


        // read data row by row
        while (res.moveToNext())
        {

            int schuko, cee165, cee325, cee163, cee635, aerComprimat;

            cod.add(res.getString(res.getColumnIndex("cod")));
            titlu.add(res.getString(res.getColumnIndex("titlu")));
            // getIdentifier turns the picture column's text into a drawable resource id, and it
            // returns 0 when no drawable has that name.
            picture.add(getResources().getIdentifier(""+res.getString(res.getColumnIndex("picture")), "drawable", getPackageName()));

            schuko = res.getInt(res.getColumnIndex("schuko"));
            cee165 = res.getInt(res.getColumnIndex("cee165"));
            cee325 = res.getInt(res.getColumnIndex("cee325"));
            cee163 = res.getInt(res.getColumnIndex("cee163"));
            cee635 = res.getInt(res.getColumnIndex("cee635"));
            aerComprimat = res.getInt(res.getColumnIndex("aer comprimat"));

            // The description is built as a chain: each step appends its part to the previous
            // string only when that count is above zero, otherwise it passes the string on
            // unchanged. With schuko=2, cee325=1 and the rest 0, the result is "2xSchuko; \n1xCEE
            // 5P/32A; ". Only the Schuko part ends in a line break.
            String nrSchuko = "";
            if (schuko > 0) {
                nrSchuko = String.valueOf(schuko) + "xSchuko; \n";
            }

            String nrCEE165 = "";
            if (cee165 > 0) {
                nrCEE165 = nrSchuko + String.valueOf(cee165) + "xCEE 5P/16A; ";
            }
            else{
                nrCEE165 = nrSchuko;
            }

            String nrCEE325 = "";
            if (cee325 > 0) {
                nrCEE325 = nrCEE165 + String.valueOf(cee325) + "xCEE 5P/32A; ";
            }
            else{
                nrCEE325 = nrCEE165;
            }

            String nrCEE163 = "";
            if (cee163 > 0) {
                nrCEE163 = nrCEE325 + String.valueOf(cee163) + "xCEE 3P/16A; ";
            }
            else{
                nrCEE163 = nrCEE325;
            }

            String nrCEE635 = "";
            if (cee635 > 0) {
                nrCEE635 = nrCEE163 + String.valueOf(cee635) + "xCEE 5P/63A; ";
            }
            else{
                nrCEE635 = nrCEE163;
            }

            String nrAC = "";
            if (aerComprimat > 0) {
                nrAC = nrCEE635 + String.valueOf(aerComprimat) + "xCompressed Air; ";
            }
            else{
                nrAC = nrCEE635;
            }
            descriere.add(nrAC);

            String nrRCCB = "";
            nrRCCB = res.getString(res.getColumnIndex("rccb"));
            // A null or empty rccb value produces the fixed "Without RCCB protection" text. Any
            // other value is shown after the prefix "RCCB ".
            if (nrRCCB!= null && nrRCCB.isEmpty()==false) {
                nrRCCB = "RCCB " + nrRCCB;
                rccb.add(nrRCCB);
            }
            else{
                rccb.add(" Without RCCB protection");
            }

            String nrProtectie = "";

            String prSchuko = res.getString(res.getColumnIndex("protectiesvhuko"));

            // Only a value longer than one character contributes its first character. An empty or
            // one-character value counts as '0', which adds nothing once the 240 offset is
            // removed. For "2xB16", '2' contributes 50, which is 2 after the offset.
            int protectie_schuko = prSchuko.length()>1 ? prSchuko.charAt(0) : '0';

            String prCEE635 = res.getString(res.getColumnIndex("protectiecee635"));

            int protectie_cee635 = prCEE635.length()>1 ? prCEE635.charAt(0) : '0';

            String prCEE165 = res.getString(res.getColumnIndex("protectie165"));

            int protectie_cee165 = prCEE165.length()>1 ? prCEE165.charAt(0) : '0';

            String prCEE325 = res.getString(res.getColumnIndex("protectie325"));

            int protectie_cee325 = prCEE325.length()>1 ? prCEE325.charAt(0) : '0';

            String prCEE163 = res.getString(res.getColumnIndex("protectiecee163"));

            int protectie_cee163 = prCEE163.length()>1 ? prCEE163.charAt(0) : '0';

            // sum of five digit characters; 240 removes five '0' offsets
            int nrPR = protectie_schuko + protectie_cee165 + protectie_cee635 + protectie_cee325 + protectie_cee163;

            // With first characters '2', '1', '0', '0', '0' the sum is 50+49+48+48+48 = 243. Minus
            // 240, that gives "3 x Miniature Circuit Breakers".
            nrProtectie = String.valueOf(nrPR - 240) + " x Miniature Circuit Breakers";

            // Each row adds exactly one entry to every list, which keeps the six lists the same
            // length for the adapter.
            breakers.add(nrProtectie);

         }
        // Both the cursor and the connection are released before the fallback query or the adapter
        // binding, because the lists already hold every value needed later.
        res.close();
        sqLiteDatabase.close();


        // size is the number of exact matches. Zero triggers the "at least" fallback below.
        final int size = cod.size();
        if (size == 0) {

            // With counts 2, 1, 1 this selects rows with two or more Schuko, one or more CEE 16A
            // and one or more CEE 32A sockets. The other socket types are not constrained.
            String q = "(schuko>=" + i + ") and (cee165>=" + j + ") and (cee325>=" + k + ")";

            SQLiteDatabase sqLiteDatabase1 = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);

            Cursor res1 = sqLiteDatabase1.rawQuery("SELECT * FROM ablcombi where " + q, null);

            // read data row by row
            while (res1.moveToNext()) {

                int schuko, cee165, cee325, cee163, cee635, aerComprimat;

                // The fallback rows go into the same lists in the same way. The only visible
                // difference is that the compressed-air part gets an extra leading space.
                cod.add(res1.getString(res1.getColumnIndex("cod")));
                titlu.add(res1.getString(res1.getColumnIndex("titlu")));
                picture.add(getResources().getIdentifier(res1.getString(res1.getColumnIndex("picture")), "drawable", getPackageName()));


                schuko = res1.getInt(res1.getColumnIndex("schuko"));
                cee165 = res1.getInt(res1.getColumnIndex("cee165"));
                cee325 = res1.getInt(res1.getColumnIndex("cee325"));
                cee163 = res1.getInt(res1.getColumnIndex("cee163"));
                cee635 = res1.getInt(res1.getColumnIndex("cee635"));
                aerComprimat = res1.getInt(res1.getColumnIndex("aer comprimat"));

                String nrSchuko = "";
                if (schuko > 0) {
                    nrSchuko = String.valueOf(schuko) + "xSchuko; \n";
                }

                String nrCEE165 = "";
                if (cee165 > 0) {
                    nrCEE165 = nrSchuko + String.valueOf(cee165) + "xCEE 5P/16A; ";
                } else {
                    nrCEE165 = nrSchuko;
                }

                String nrCEE325 = "";
                if (cee325 > 0) {
                    nrCEE325 = nrCEE165 + String.valueOf(cee325) + "xCEE 5P/32A; ";
                } else {
                    nrCEE325 = nrCEE165;
                }

                String nrCEE163 = "";
                if (cee163 > 0) {
                    nrCEE163 = nrCEE325 + String.valueOf(cee163) + "xCEE 3P/16A; ";
                } else {
                    nrCEE163 = nrCEE325;
                }

                String nrCEE635 = "";
                if (cee635 > 0) {
                    nrCEE635 = nrCEE163 + String.valueOf(cee635) + "xCEE 5P/63A; ";
                } else {
                    nrCEE635 = nrCEE163;
                }

                String nrAC = "";
                if (aerComprimat > 0) {
                    nrAC = nrCEE635 + " " + String.valueOf(aerComprimat) + "xCompressed Air; ";
                } else {
                    nrAC = nrCEE635;
                }
                descriere.add(nrAC);

                String nrRCCB = "";
                nrRCCB = res1.getString(res1.getColumnIndex("rccb"));
                if (nrRCCB!= null && nrRCCB.isEmpty()==false) {
                    nrRCCB = "RCCB " + nrRCCB;
                    rccb.add(nrRCCB);
                }
                else{
                    rccb.add(" Without RCCB protection");
                }


                String nrProtectie = "";

                String prSchuko = res1.getString(res1.getColumnIndex("protectiesvhuko"));

                int protectie_schuko = prSchuko.length()>1 ? prSchuko.charAt(0) : '0';

                String prCEE635 = res1.getString(res1.getColumnIndex("protectiecee635"));

                int protectie_cee635 = prCEE635.length()>1 ? prCEE635.charAt(0) : '0';

                String prCEE165 = res1.getString(res1.getColumnIndex("protectie165"));

                int protectie_cee165 = prCEE165.length()>1 ? prCEE165.charAt(0) : '0';

                String prCEE325 = res1.getString(res1.getColumnIndex("protectie325"));

                int protectie_cee325 = prCEE325.length()>1 ? prCEE325.charAt(0) : '0';

                String prCEE163 = res1.getString(res1.getColumnIndex("protectiecee163"));

                int protectie_cee163 = prCEE163.length()>1 ? prCEE163.charAt(0) : '0';

                int nrPR = protectie_schuko + protectie_cee165 + protectie_cee635 + protectie_cee325 + protectie_cee163;

              nrProtectie = String.valueOf(nrPR - 240) + " x Miniature Circuit Breakers";

                breakers.add(nrProtectie);

            }
            res1.close();
            sqLiteDatabase1.close();

            // size2 counts only fallback rows, because the exact query added nothing to the lists.
            final int size2 = cod.size();
            if  (size2==0){

                similarText.setText("No items found matching your criteria. Touch here to see the full range of products");
                // The status line becomes a link to AllActivity only when both the exact and the
                // fallback query come back empty.
                similarText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent in = new Intent(MainActivity.this, AllActivity.class);
                        MainActivity.this.startActivity(in);
                    }
                });
            }

            else
            {
                // This text tells the user that the rows shown meet or exceed the chosen counts
                // rather than matching them exactly.
                similarText.setText("Not a perfect match, but similar item(s) found");
            }

        } // if size ==0
        else
        {
            // For example, three exact matches show "3 item(s) found".
            similarText.setText(String.valueOf(size) + " item(s) found");
        }


        // initiate the listadapter
        CustomListView customListView = new CustomListView(this, cod, descriere, picture, titlu, rccb, breakers);

        // initiate the listview
        NonScrollListView lv1 = (NonScrollListView) findViewById(R.id.lv_nonscroll_list);

        // Setting a new adapter replaces any rows from the previous afis call. When both queries
        // are empty, the lists are empty and the list shows nothing.
        lv1.setAdapter(customListView);


        /* when click on listview item */
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position indexes cod, which is in the same order as the adapter, so
                // DetailActivity receives the clicked product's code under the extra key "cod".
                Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                intent.putExtra("cod", cod.get(position));
                startActivity(intent);

            }
        });

        lv1.setFocusable(false);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu1, menu);
        // The super call's result decides whether the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch(id)
        {
            // "About" starts AboutApp on top of this screen. "Exit" calls finishAffinity, which
            // finishes this activity and the ones below it in the task that share its affinity.
            case R.id.about_app:
                Intent i = new Intent(MainActivity.this, AboutApp.class);
                startActivity(i);
                return true;

            case R.id.exit:
                finishAffinity();
                return true;

            default:
                // Any other item falls through to the default handling, including the home/up
                // action if present.
                return super.onOptionsItemSelected(item);
        }

    }


}
