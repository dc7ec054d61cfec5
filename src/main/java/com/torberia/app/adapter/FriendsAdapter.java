/*
 * Binds a list of Users into friend rows, each with a Picasso-loaded avatar, name, sex icon,
 * school, a count or company-friend label, an intention text, and a letter header shown when the
 * row's first pinyin letter differs from the row above. As a SectionIndexer, getSections builds
 * the two maps that getPositionForSection and getSectionForPosition read, so it must be called
 * before them. The filter narrows userList in place from copyUserList. The notifyDataSetChanged
 * override keeps that snapshot equal to the full list, except while the filter itself is
 * publishing.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.bean.Users;
import com.torberia.app.utils.PingYinUtil;
import com.torberia.app.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FriendsAdapter extends BaseAdapter implements SectionIndexer{
	private Context context;
	private LayoutInflater inflater;
	private List<Users> userList;
	private FinalBitmap bitmapUtils;
	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;
	private List<String> list;
	/**
	 * True only while publishResults calls notifyDataSetChanged, so that override does not copy
	 * the narrowed rows over the full snapshot.
	 */
	private boolean notiyfyByFilter;
	private List<Users> copyUserList;
	private MyFilter myFilter;

	private class HolderView{
		CircleImageView icon_iv;
		TextView fullname_tv;
		ImageView sex;
		TextView school_tv;
		TextView nums_tv;
		TextView int_tv;
		TextView unreadMsgView;
		TextView tvHeader;
	}
	public FriendsAdapter(Context context,List<Users> userList){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.userList = userList;
		this.bitmapUtils =  FinalBitmap.create(context);
		copyUserList = new ArrayList<>();
		copyUserList.addAll(userList);
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		// Both maps exist only after getSections has run. SparseIntArray.get returns 0 for a
		// missing key, so an unknown section or position falls to 0.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	/**
	 * 将词条根据拼音首字母分区，并获取每一个区的起始位置放到positionOfSection里， 将每一个词条的区号放到sectionOfPosition里。
	 * 
	 * @return 根据拼音首字母排序的首字母数组
	 */
	@Override
	public Object[] getSections() {
		// The maps are rebuilt on every call, so they follow the current, possibly filtered,
		// userList. Example: rows whose letters are A, B, B, C give sections [header, B, C],
		// positionOfSection {0:0, 1:1, 2:3} and sectionOfPosition {0:0, 1:1, 2:1, 3:2}.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		list = new ArrayList<String>();
		list.add(context.getString(R.string.search_header));
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		// Row 0 always goes to the header section and its letter is never added. From row 1 on, a
		// row opens a new section only when its letter differs from the last entry in list, so
		// rows must already be sorted by letter for each letter to appear once.
		for (int i = 1; i < count; i++) {
			// substring(0,1) takes the first letter and throws if the converted name is empty.
			String letter =PingYinUtil.converterToFirstSpell(userList.get(i).getFullname()).substring(0,1);
			int section = list.size() - 1;
			if (list.get(section) != null && !list.get(section).equals(letter)) {
				list.add(letter);
				section++;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}
	/**
	 * 搜索查询
	 */
	public Filter getFilter(){
		if(myFilter == null){
			// The filter searches copyUserList, the full snapshot, so every query searches all
			// rows, and an empty query restores from copyUserList.
			myFilter = new MyFilter(copyUserList);
		}
		return myFilter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.friends_list_item, null);
			holderView = new HolderView();
			holderView.icon_iv = (CircleImageView)convertView.findViewById(R.id.icon_iv);
			holderView.fullname_tv = (TextView)convertView.findViewById(R.id.fullname_tv);
			holderView.sex= (ImageView)convertView.findViewById(R.id.sex_iv);
			holderView.school_tv = (TextView)convertView.findViewById(R.id.school_tv);
			holderView.nums_tv = (TextView)convertView.findViewById(R.id.nums_tv);
			holderView.int_tv = (TextView) convertView.findViewById(R.id.int_tv);
			holderView.unreadMsgView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holderView.tvHeader = (TextView) convertView.findViewById(R.id.header);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}  
		Users entity  = userList.get(position);
		holderView.icon_iv = (CircleImageView)convertView.findViewById(R.id.icon_iv);

		if(entity.getPhoto_img() != null && !"".equals(entity.getPhoto_img()) && !"null".equals(entity.getPhoto_img())){
			// The stored path loses its first character before it is appended to the base address.
			String url = ""+entity.getPhoto_img().substring(1,entity.getPhoto_img().length());
			Picasso.with(context).load(AppConfig.url("http://203.0.113.10/app/mobile"+url)).placeholder(R.drawable.nanxingtouxiang).
			into(holderView.icon_iv);
		}else{
			// Cancelling stops an earlier load on this recycled view from replacing the default
			// avatar when it finishes.
			Picasso.with(context).cancelRequest(holderView.icon_iv);
			holderView.icon_iv.setImageResource(R.drawable.nanxingtouxiang);
		}
		holderView.fullname_tv.setText(""+entity.getFullname());
		if("1".equals(entity.getSex())){
			holderView.sex.setBackgroundResource(R.drawable.boy);
		}else if("2".equals(entity.getSex())){
			holderView.sex.setBackgroundResource(R.drawable.girl);
		}else{
			// Resource 0 clears the background, so a recycled row does not keep the previous
			// user's icon.
			holderView.sex.setBackgroundResource(0);
		}
		holderView.school_tv.setText(""+entity.getSchool());
		if(!"".equals(entity.getNums())){
			holderView.nums_tv.setText("兼职:"+entity.getNums()+"次");
		}else{
			holderView.nums_tv.setText("[此为公司好友]");
		}

		if(!"".equals(entity.getIntention_jobs())){
			holderView.int_tv.setText("在找["+entity.getIntention_jobs()+"]");
		}else{
			holderView.int_tv.setText("");
		}
		System.out.println("===entity.getFullname()==="+entity.getFullname());
		// The header is the first letter of the full name. It is always shown on row 0, hidden
		// when the row above has the same letter, and hidden when the letter is empty. Example:
		// names starting A, A, B show headers on rows 0 and 2.
		String header =PingYinUtil.converterToFirstSpell(
				""+entity.getFullname())
				.substring(0,1);
		if(position == 0){
			holderView.tvHeader.setVisibility(View.VISIBLE);
			holderView.tvHeader.setText(header);
		}else{
			if(header != null && header.equals(PingYinUtil.converterToFirstSpell(
					""+((Users) getItem(position-1)).getFullname())
					.substring(0,1))){
				holderView.tvHeader.setVisibility(View.GONE);
			}else{
				if("".equals(header)){
					holderView.tvHeader.setVisibility(View.GONE);
				}else{
					holderView.tvHeader.setVisibility(View.VISIBLE);
					holderView.tvHeader.setText(header);
				}
			}
		}
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Outside changes to userList refresh the snapshot. A change published by the filter must
		// not, or the next query would search only the narrowed rows.
		if(!notiyfyByFilter){
			copyUserList.clear();
			copyUserList.addAll(userList);
		}
	}
	
	private class MyFilter extends Filter{
		List<Users> mOriginalList = null;
		public MyFilter(List<Users> myList){
			this.mOriginalList = myList;
		}
		@Override
		protected synchronized FilterResults performFiltering(
				CharSequence prefix) {
			FilterResults results = new FilterResults();
			if(mOriginalList == null){
				mOriginalList = new ArrayList<Users>();
			}
			// A null or empty query returns the snapshot list itself, so publishResults copies the
			// full list back into userList.
			if(prefix ==null || prefix.length() ==0){
				results.values = copyUserList;
				results.count = copyUserList.size();
			}else{
				String prefixString = prefix.toString();
				final int count = mOriginalList.size();
				final ArrayList<Users> newValues = new ArrayList<Users>();
				for(int i=0 ; i < count ; i++){
					final Users value = mOriginalList.get(i); 
					final String username = value.getUsername();
					// A user matches when the username, or any space-separated word of it, starts
					// with the query, compared case-sensitively. Example: query li matches li ming
					// and wang li but not Li. Filtering uses getUsername, while headers use
					// getFullname.
					if(username.startsWith(prefixString)){
						newValues.add(value);
					}else{
						final String[] words = username.split(" ");
						final int wordCount = words.length;
						for(int k=0 ;k < wordCount ; k++){
							if(words[k].startsWith(prefixString)){
								newValues.add(value);
								break;
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}
		
		@Override
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results) {
				// userList is the same list the constructor received, so the caller's list is
				// changed in place.
				userList.clear();//新列表，重新赋值
				userList.addAll((List<Users>) results.values);
			// With no match, userList is already empty and the view is invalidated. Otherwise the
			// flag is raised around notifyDataSetChanged so the snapshot is kept.
			if(results.count>0){
				notiyfyByFilter = true;
				notifyDataSetChanged();
				notiyfyByFilter = false;
			}else{
				notifyDataSetInvalidated();				
			}
		}
		
	}
}
