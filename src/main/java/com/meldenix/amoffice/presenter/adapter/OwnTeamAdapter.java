/*
 * Shows the user's teams in a list, with a section header at the start of each team type.
 * buildTeamTypeIndex records the first position of each type. getView then shows the header only
 * at that position, and hides the divider on the row just before the "SHARE" section and on the
 * last row. Headers mark the sections correctly only when teams of the same type sit next to each
 * other.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.OwnContactsBean.OwnTeamBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的团队列表适配器
 *
 */
public class OwnTeamAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<OwnTeamBean> teams;
	/**
	 * Maps each team type to the first position where it appears.
	 */
	private Map<String, Integer> teamTypeIndex = new HashMap<>();
	private Context context;

	public OwnTeamAdapter(Context context, List<OwnTeamBean> teams) {
		this.inflater = LayoutInflater.from(context);
		// Works on its own copy, so the index stays consistent with the rows shown.
		this.teams = new ArrayList<OwnTeamBean>();
		if (teams != null && !teams.isEmpty()) {
			this.teams.addAll(teams);
		}
		this.context = context;
		buildTeamTypeIndex();
	}

	private void buildTeamTypeIndex() {
		// A null or empty list leaves the map untouched and empty.
		if (teams != null && teams.size() > 0) {
			teamTypeIndex.clear();
			for (int i=0; i<teams.size(); i++) {

				// Keeps only the first index of each type. Example: the types SELF, SELF, SHARE
				// give {SELF=0, SHARE=2}.
				if(!teamTypeIndex.containsKey(teams.get(i).getTeamType())){
					teamTypeIndex.put(teams.get(i).getTeamType(), i);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return teams != null && teams.size() > 0 ? teams.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getTeam(position);
	}

	public OwnTeamBean getTeam(int position) {
		return teams != null && teams.size() > 0 ? teams.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OwnTeamViewHolder holder = null;
		if (convertView == null) {
			holder = new OwnTeamViewHolder();
			convertView = inflater.inflate(R.layout.item_own_team, null);
			holder.teamTypeView = (TextView) convertView.findViewById(R.id.team_type);
			holder.teamNameView = (TextView) convertView.findViewById(R.id.own_team_name);
			holder.teamDescView = (TextView) convertView.findViewById(R.id.own_team_desc);
			holder.dividerView = convertView.findViewById(R.id.divider_line);
			convertView.setTag(holder);
		} else {
			holder = (OwnTeamViewHolder) convertView.getTag();
		}
		OwnTeamBean team = teams.get(position);
		// A null entry leaves the recycled row's old contents in place.
		if (team != null) {
			holder.teamNameView.setText(team.getGroupName());

			holder.teamDescView.setText(team.getDesc());

			String teamType = team.getTeamType();

			// The header appears only on the first row of its type. Only the types SELF and SHARE
			// get a label text here.
			if (position == teamTypeIndex.get(teamType)) {
				holder.teamTypeView.setVisibility(View.VISIBLE);
				if("SELF".equals(teamType)){
					holder.teamTypeView.setText(context.getString(R.string.self_create_team));
				}else if("SHARE".equals(teamType)){
					holder.teamTypeView.setText(context.getString(R.string.other_share_team));
				}
			} else {
				holder.teamTypeView.setVisibility(View.GONE);
			}

			// Example with SELF, SELF, SHARE: row 2 hides its divider as the last row, and row 1
			// hides it as the row just before the SHARE section.
			if(position == teams.size()-1){
				holder.dividerView.setVisibility(View.INVISIBLE);
			} else {

				Integer first = teamTypeIndex.get("SHARE"); // 共享团队的起始index
				// first>0 skips the case where shared teams start the list, since no row comes
				// before them.
				if(first != null && first>0 && position == first-1){
					// 共享团队前的最后一个元素不显示分割线
					holder.dividerView.setVisibility(View.INVISIBLE);
				} else {
					holder.dividerView.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	class OwnTeamViewHolder {
		TextView teamTypeView;
		TextView teamNameView;
		TextView teamDescView;
		View dividerView;
	}

}
