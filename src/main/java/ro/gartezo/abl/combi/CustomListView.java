/*
 * Turns the parallel lists built by AllActivity into list rows. cod is given to ArrayAdapter as
 * its data, so the row count equals cod's size. getView then reads the same position from every
 * list, so all six lists must be at least as long as cod, or getView throws
 * IndexOutOfBoundsException.
 */
package ro.gartezo.abl.combi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomListView extends ArrayAdapter<String>{
private final Activity context;
private final ArrayList<String> cod;
private final ArrayList<String> info1, info2,info3;
private final ArrayList<String> title;
private final ArrayList<Integer> image;
    public CustomListView(Activity context, ArrayList<String> cod, ArrayList<String> info1, ArrayList<Integer> image, ArrayList<String> title,
                          ArrayList<String> info2, ArrayList<String> info3) {
        // cod is the adapter's data set, so getCount and getItem come from it.
        super(context,R.layout.listitem,cod);
        this.context = context;
        this.cod = cod;
        this.info1 = info1;
        this.info2 = info2;
        this.info3 = info3;
        this.title = title;
        this.image = image;

    }
    @Override
    public View getView(int position, View view, ViewGroup parent){
        LayoutInflater inflater=context.getLayoutInflater();
        // A fresh row is inflated on every call and the passed-in view is not reused. With a null
        // root, the attach flag has no effect.
        View rowView=inflater.inflate(R.layout.listitem,null,true);

        // tvtitle binds to the view with id cod and tvcod to the view with id serie, so the title
        // shows in the cod view and the code in the serie view.
        TextView tvtitle = (TextView) rowView.findViewById(R.id.cod);
        TextView tvcod=(TextView) rowView.findViewById(R.id.serie);
        ImageView tvimage = (ImageView) rowView.findViewById(R.id.list_image);
        TextView tvinfo1 = (TextView) rowView.findViewById(R.id.info1);
        TextView tvinfo2 = (TextView) rowView.findViewById(R.id.info2);
        TextView tvinfo3 = (TextView) rowView.findViewById(R.id.mcb);
        tvcod.setText(cod.get(position));
        tvtitle.setText(title.get(position));
        tvimage.setImageResource(image.get(position).intValue());
        tvinfo1.setText(info1.get(position));
        tvinfo2.setText(info2.get(position));
        tvinfo3.setText(info3.get(position));
        return rowView;
    }
}
