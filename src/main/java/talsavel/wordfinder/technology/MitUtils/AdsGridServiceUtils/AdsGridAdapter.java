/*
 * Binds advertised-app records to grid cells, each showing an icon fetched by URL and an app name.
 * A cell is inflated only when the grid offers no recycled view. Its two child views are then
 * cached in a RecordHolder stored as the view's tag, so recycled cells skip both inflation and
 * view lookups.
 */
package talsavel.wordfinder.technology.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import talsavel.wordfinder.technology.R;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

/**
 * Grid adapter that shows the icon and name of each advertised app.
 */

public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {
    ArrayList<AdsDataGetSet> data = new ArrayList<AdsDataGetSet>();
    Context context;
    private int layoutResourceId;

    public AdsGridAdapter(Context pContext, int layoutResourceId, ArrayList<AdsDataGetSet> data) {
        super(pContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = pContext;
        this.data = data;
    }

    @Override
    public View getView(int pPosition, View convertView, ViewGroup pParent) {
        RecordHolder holder;
        View row = convertView;
        if (row == null) {
            // The context must be an Activity; any other Context fails this cast on the first
            // inflate.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // attachToRoot is false, so the cell gets layout params from the parent while the grid
            // adds the cell itself.
            row = inflater.inflate(layoutResourceId, pParent, false);
            holder = new RecordHolder();

            holder.appIcon = (NetworkImageView) row.findViewById(R.id.appicon);
            holder.txtGridAppName = (TextView) row.findViewById(R.id.txt_grid_appname);

            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        // data is the same list given to super, so positions here line up with the adapter's
        // count.
        AdsDataGetSet item = data.get(pPosition);
        holder.appIcon.setImageUrl(item.getApp_icon(), AppController.getInstance().getImageLoader());
        holder.txtGridAppName.setText(item.getApp_name());
        return row;
    }

    private class RecordHolder {
        NetworkImageView appIcon;
        TextView txtGridAppName;

    }

}
