/*
 * Shows one product, found by the "cod" extra that AllActivity sends. onCreate reads the matching
 * row and fills text views for series, code, title, sockets, breaker and RCCB texts, extra notes
 * and catalogue page. It also fills two image views from drawable names, then closes the cursor
 * and database. The options menu behaves as in AllActivity.
 */
package ro.gartezo.abl.combi;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Intent detailintent = getIntent();
        // Without extras, cod stays "" and the query looks for a row whose code is the empty
        // string.
        String cod = "";
        if (getIntent().getExtras() != null) {
            cod = detailintent.getStringExtra("cod");
        }

        String query = "SELECT * FROM ablcombi where cod=?";
        String path="/data/data/ro.gartezo.abl.combi/databases/" + "ablcombi.sqlite";
        SQLiteDatabase db;
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        // cod is bound as a query argument, so its text is never parsed as SQL.
        Cursor x = db.rawQuery(query, new String[]{String.valueOf(cod)});
        // Only the first matching row is read.
        x.moveToFirst();

        String serie = x.getString(x.getColumnIndex("serie"));
        TextView nrserie=(TextView)findViewById(R.id.productserie);
        nrserie.setText(serie);

        TextView codprodus=(TextView)findViewById(R.id.productcode);
        codprodus.setText("Item no. : "+cod);

        String titlu=x.getString(x.getColumnIndex("titlu"));
        TextView titlucombi=(TextView)findViewById(R.id.titlu);
        titlucombi.setText(titlu);

        String info;
        Integer schuko=x.getInt(x.getColumnIndex("schuko"));
        Integer cee163=x.getInt(x.getColumnIndex("cee163"));
        Integer cee635=x.getInt(x.getColumnIndex("cee635"));
        Integer cee165=x.getInt(x.getColumnIndex("cee165"));
        Integer cee325=x.getInt(x.getColumnIndex("cee325"));
        info="";
        // A socket line is added only for a non-zero count. For example, schuko 2 and cee635 1
        // give "2 x SCHUKO \n1 x CEE 5P/63A \n".
        if(schuko!=0){
            String a=String.valueOf(schuko)+" x SCHUKO \n";
            info=info+a;
        }
        if(cee163!=0){
            String a=String.valueOf(cee163)+" x CEE 3P/16A \n";
            info=info+a;
        }
        if(cee635!=0){
            String a=String.valueOf(cee635)+" x CEE 5P/63A \n";
            info=info+a;
        }
        if(cee165!=0){
            String a=String.valueOf(cee165)+" x CEE 5P/16A \n";
            info=info+a;
        }
        if(cee325!=0){
            String a=String.valueOf(cee325)+" x CEE 5P/32A \n";
            info=info+a;
        }
        TextView sockets=(TextView)findViewById(R.id.nrsockets);
        sockets.setText(info);

        String p1=x.getString(x.getColumnIndex("protectiecee163"));
        String p2=x.getString(x.getColumnIndex("protectiecee635"));
        String p3=x.getString(x.getColumnIndex("protectie165"));
        String p4=x.getString(x.getColumnIndex("protectie325"));
        String p5=x.getString(x.getColumnIndex("protectiesvhuko"));
        info="";
        // A protection text is shown whole only when it is longer than five characters. The null
        // check comes first, so a NULL column is skipped rather than dereferenced.
        if(p1!=null &&!p1.isEmpty() && p1.length()>5){
            info=info+p1+"\n";
        }
        if(p2!=null &&!p2.isEmpty() && p2.length()>5){
            info=info+p2+" \n";
        }
        if(p3!=null &&!p3.isEmpty() && p3.length()>5){
            info=info+p3+" \n";
        }
        if(p4!=null &&!p4.isEmpty() && p4.length()>5){
            info=info+p4+" \n";
        }
        if(p5!=null &&!p5.isEmpty() && p5.length()>5){
            info=info+p5+" \n";
        }
        // info is still "" when no text qualified, so a length under 3 selects the "Without MCBs"
        // line.
        if(info.length()<3) info="Without MCBs"+"\n";
        TextView mcb=(TextView)findViewById(R.id.protmcb);
        mcb.setText(info);

        String r1=x.getString(x.getColumnIndex("rccb"));
        // The RCCB text uses the same five-character threshold. Because setText appends another
        // newline, the fallback text ends in two newlines.
        if(r1==null ||r1.isEmpty() || r1.length()<=5) r1="Without RCCB protection"+"\n";
        TextView rccb=(TextView)findViewById(R.id.protrccb);
        rccb.setText(r1+"\n");

        Integer stoc;
        stoc=x.getInt(x.getColumnIndex("stoc"));
        String us1=x.getString(x.getColumnIndex("info1"));
        String us2=x.getString(x.getColumnIndex("info2"));
        String us3=x.getString(x.getColumnIndex("info3"));
        String us4=x.getString(x.getColumnIndex("info4"));
        String us5=x.getString(x.getColumnIndex("info5"));
        String us6=x.getString(x.getColumnIndex("info6"));
        String us7=x.getString(x.getColumnIndex("info7"));
        String us8=x.getString(x.getColumnIndex("info8"));
        info="";
        // stoc unboxes for the comparison with 1, so the stock line appears only when the stored
        // value is exactly 1.
        if(stoc==1) info=info+"- Item on stock"+"\n";
        // Each of info1 to info8 becomes a "- " bullet line when it is longer than five
        // characters, in column order.
        if(us1!=null &&!us1.isEmpty() && us1.length()>5){
            info=info+"- "+us1+"\n";
        }
        if(us2!=null &&!us2.isEmpty() && us2.length()>5){
            info=info+"- "+us2+"\n";
        }
        if(us3!=null &&!us3.isEmpty() && us3.length()>5){
            info=info+"- "+us3+"\n";
        }
        if(us4!=null &&!us4.isEmpty() && us4.length()>5){
            info=info+"- "+us4+"\n";
        }
        if(us5!=null &&!us5.isEmpty() && us5.length()>5){
            info=info+"- "+us5+"\n";
        }
        if(us6!=null &&!us6.isEmpty() && us6.length()>5){
            info=info+"- "+us6+"\n";
        }
        if(us7!=null &&!us7.isEmpty() && us7.length()>5){
            info=info+"- "+us7+"\n";
        }
        if(us8!=null &&!us8.isEmpty() && us8.length()>5){
            info=info+"- "+us8+"\n";
        }
        TextView infos=(TextView)findViewById(R.id.infos);
        infos.setText(""+info);

        String pag=x.getString(x.getColumnIndex("pagina"));
        TextView catalog=(TextView)findViewById(R.id.catalogue);
        catalog.setText("You can also view this item on ABL Combination Units catalogue - page "+pag);
        String imagine=x.getString(x.getColumnIndex("picture"));
        // getIdentifier gives 0 when no drawable matches the stored name.
        int img=getResources().getIdentifier(imagine,"drawable",getPackageName());
        ImageView image=(ImageView)findViewById(R.id.productimage);
        image.setImageResource(img);

        String imagineserie=x.getString(x.getColumnIndex("imagineserie"));
        int img2=getResources().getIdentifier(imagineserie,"drawable",getPackageName());
        ImageView image2=(ImageView)findViewById(R.id.technicalimage);
        image2.setImageResource(img2);
        x.close();
        db.close();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same menu handling as AllActivity: finish this screen, finish the task's activities,
        // open AboutApp, or defer to the superclass.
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
                Intent about=new Intent(this,ro.gartezo.abl.combi.AboutApp.class);
                startActivity(about);
                return true;
            }
            default:return super.onOptionsItemSelected(item);
        }
    }

}
