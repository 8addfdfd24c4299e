/*
 * Flattens a list of attendance points, each followed by its wifi routes, into one RecyclerView
 * list of header rows and wifi rows. getItemCount counts one row per point plus one per route
 * entry. locateItem walks the same layout to turn a flat position into a view type plus group and
 * child indices, and getItemViewType and onBindViewHolder both rely on it. Header rows show the
 * point name and address and pass clicks to the registered listener. Wifi rows only show the route
 * name.
 */
package com.talnolin.ipsa.punchtheclock.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnolin.ipsa.punchtheclock.R;
import com.talnolin.ipsa.punchtheclock.bean.ListPointInfo;

import java.util.ArrayList;
import java.util.List;

public class AttendanceCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Private copy filled by setPoints; the caller's list is not kept, so later changes to it only
     * show after setPoints is called again.
     */
    private List<ListPointInfo> points = new ArrayList<>();
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears and refills the private copy, then redraws every row; a null argument makes addAll
     * throw.
     */
    public void setPoints(List<ListPointInfo> points) {
        this.points.clear();
        this.points.addAll(points);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Each point adds one header row plus one row per route, and a point with a null routeList
        // adds only its header. Example: route sizes 2 and null give 3 + 1 = 4 rows.
        int count = 0;
        for (ListPointInfo pointInfo : points) {
            if (null != pointInfo.routeList) {
                count += pointInfo.routeList.size();
            }
            count++;
        }
        return count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 2 inflates the point layout and type 1 the wifi layout; these are the only types
        // locateItem assigns to positions inside the count.
        if (2 == viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_attendancecircle, viewGroup, false);
            holder = new PointViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_attendancecircle_wifi, viewGroup, false);
            holder = new WifiViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The position is located afresh on every bind by walking all points from the start.
        final Position position = locateItem(i);
        if (1 == position.viewType) {
            WifiViewHolder holder = (WifiViewHolder) viewHolder;
            holder.wifiText.setText(points.get(position.groupIndex).routeList.get(position.childIndex).name);
        } else if (2 == position.viewType) {
            PointViewHolder holder = (PointViewHolder) viewHolder;
            holder.nameText.setText(points.get(position.groupIndex).attenceGroupPointName);
            holder.addressText.setText(points.get(position.groupIndex).attenceGroupPointAddr);
            // The listener is read at click time, so setListener may be called after rows are
            // bound; for a header row childIndex is still the default -1.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onItemClick(points.get(position.groupIndex), position.groupIndex, position.childIndex);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return locateItem(position).viewType;
    }

    public interface OnItemClickListener {
        void onItemClick(ListPointInfo point, int groupIndex, int childIndex);
    }

    public static class WifiViewHolder extends RecyclerView.ViewHolder {

        TextView wifiText;

        public WifiViewHolder(View view) {
            super(view);
            wifiText = (TextView) view.findViewById(R.id.tvCircleWifi);
        }
    }

    public static class PointViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView addressText;

        public PointViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tvCircleName);
            addressText = (TextView) view.findViewById(R.id.tvCircleAddress);
        }
    }

    // Maps a flat list position to a point header (type 2) or one of its wifi rows (type 1)
    private Position locateItem(int position) {
        // A new Position per call keeps the defaults: childIndex -1 for headers, and viewType 0 if
        // the position lies past the last row.
        Position currentPosition = new Position();
        int count = 0;
        for (int i = 0; i < points.size(); i++) {
            // count is the flat index of point i's header before its routes are counted. Example
            // with route sizes 2 and 1: position 0 is the header of group 0, positions 1 and 2 are
            // its routes 0 and 1, 3 is the header of group 1 and 4 is its route 0.
            if (position == count) {
                currentPosition.viewType = 2;
                currentPosition.groupIndex = i;
            }
            if (null != points.get(i).routeList) {
                for (int j = 0; j < points.get(i).routeList.size(); j++) {
                    count++;
                    if (position == count) {
                        currentPosition.viewType = 1;
                        currentPosition.groupIndex = i;
                        currentPosition.childIndex = j;
                    }
                }
            }
            count++;
        }
        return currentPosition;
    }

    private class Position {
        private int viewType;
        private int groupIndex = 0;
        private int childIndex = -1;
    }
}
