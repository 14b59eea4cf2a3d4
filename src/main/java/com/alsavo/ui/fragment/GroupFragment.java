/*
 * Shows a two-pane category screen: a left column of radio buttons built from the first-level
 * menu, and a right pane with the content of the checked entry. Each load first draws the JSON
 * cached in ResultCacheDao under "group_one", "group_two"+id or "group_star"+id. It then posts to
 * the server through OkHttp, and a status-0 reply redraws the screen and refreshes that cache.
 * Replies arrive off the UI thread, so view changes go through runOnUiThread, which drops them
 * once the activity is gone. onCreateView fetches nothing; the menu is loaded by getData, and
 * checking a button picks either the plain grid or the paged star list.
 */
package com.alsavo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.ThreeClassStarIIAdapter;
import com.alsavo.adapter.TwoThreeClassRecyAdapter;
import com.alsavo.model.HomeMenu;
import com.alsavo.model.ThreeAllModel;
import com.alsavo.model.TwoThreeModel;
import com.alsavo.sqlite.ResultCacheDao;
import com.alsavo.ui.activity.MessageCenterActivity;
import com.alsavo.ui.activity.SearchActivity;
import com.alsavo.utils.BottomSpaceItemDecoration;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;
import com.alsavo.utils.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class GroupFragment extends Fragment {
	/**
	 * Page number for the star list. It starts at 1, is reset to 1 by each non-update star request,
	 * goes up by one on each load-more and goes back down when that load-more fails.
	 */
	private int index=1;
	/**
	 * Page size, sent as perNum and used by the load-more check; being static, it is shared by
	 * every instance.
	 */
	private static  int perNum=10;//每页显示条数
	private RadioGroup left_radioGroup;
	private RelativeLayout right_layout;
	private TextView edit_search;
	private LinearLayout status_bar;
	private ResultCacheDao cacheDao;
	/**
	 * list backs the radio buttons and is scanned by the check listener; curlist keeps the last
	 * menu that was drawn, so a failed request can rebuild the buttons from it.
	 */
	private List<HomeMenu.Menu> list,curlist;//一级分类集合
	private SmartRefreshLayout refresh_layout;
 	private ImageView msg;
	/**
	 * Adapter of the current star pane; each setStarView replaces it, and it is null until the
	 * first one, so a notify on it needs a star pane to exist.
	 */
	private ThreeClassStarIIAdapter starAdapter;
	private List<ThreeAllModel.Three> starList;
	/**
	 * Builds the view and wires the listeners but requests no data; the status-bar spacer is shown
	 * only from Lollipop (API 21) on.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=View.inflate(getActivity(),R.layout.fragment_group,null);
		cacheDao=new ResultCacheDao(getContext());
		initView(view);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			status_bar.setVisibility(View.VISIBLE);
		}else{
			status_bar.setVisibility(View.GONE);
		}
		initEvent();
		return view;
	}

	/**
	 * Refreshes the unread-message icon on each resume; a missing "isUnreadMsg" flag counts as
	 * unread.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(((MyApplication)getActivity().getApplication()).sharedPreferences.getBoolean("isUnreadMsg", true)){
			msg.setImageResource(R.mipmap.msg_hint_blank_yes);
		}else{
			msg.setImageResource(R.mipmap.msg_hint_blank_no);
		}
	}

	private void initView(View view) {
		status_bar= (LinearLayout) view.findViewById(R.id.status_bar);
		msg= (ImageView) view.findViewById(R.id.msg);
		left_radioGroup= (RadioGroup) view.findViewById(R.id.left_radioGroup);
		right_layout= (RelativeLayout) view.findViewById(R.id.right_layout);
		edit_search= (TextView) view.findViewById(R.id.edit_search);
		list=new ArrayList<>();
		curlist=new ArrayList<>();
		starList=new ArrayList<>();
	}
	/**
	 * Posts r to the UI thread while the fragment still has its activity; once it has left, r is
	 * dropped.
	 */
	private void runOnUiThread(Runnable r) {
		Activity activity=getActivity();
		if (activity!=null){
			activity.runOnUiThread(r);
		}
	}

	/**
	 * The cached menu is drawn before the request, after the lists are cleared, and the network
	 * result then replaces it.
	 */
	private void initData() {
		list.clear();
		curlist.clear();
		starList.clear();
		getOneCache();
		FormBody body = new FormBody.Builder().build();
		NetRequestUtil.postConn(Constant.getAllOneClass, null, body, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// An empty curlist means nothing could be drawn, so the cache is tried once more;
				// otherwise the buttons are rebuilt from curlist.
				if (curlist==null||curlist.size()==0){
					getOneCache();
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							list.clear();
							list.addAll(curlist);
							addGroupInfo(list);
						}
					});
				}
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				int code = response.code();
				// 404 and 500 replies are closed and dropped, which leaves the cached menu on
				// screen; every other code is read as JSON.
				if (code == 404 || code == 500) {
					response.body().close();
					return;
				}
				String result = response.body().string().trim();
				LogUtils.json("getAllOneClass",result);
				if (!TextUtils.isEmpty(result)) {
					final HomeMenu menu = GsonManager.getGson(result, HomeMenu.class);
					// Status 0 is success. The raw reply is cached even when its data list is
					// empty, but only a non-empty list redraws the buttons.
					if (menu != null && menu.getStatus() == 0) {
						if (menu != null && menu.getData() != null && menu.getData().size() != 0) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Both lists are cleared on the UI thread just before the
									// refill, so the menu drawn from cache is replaced rather than
									// appended to.
									list.clear();
									curlist.clear();
									list.addAll(list.size(),menu.getData());
									curlist.addAll(curlist.size(),menu.getData());
									addGroupInfo(list);
								}
							});
						}
						cacheDao.addResultCache("group_one", result);
					}
				}
			}
		});
	}

	/**
	 * Clears the three lists on the calling thread, which is an OkHttp thread on the failure path,
	 * and then posts the refill from the cached menu. Nothing is drawn when the cache is empty or
	 * holds no non-empty data list.
	 */
	public void getOneCache() {
		list.clear();
		curlist.clear();
		starList.clear();
		String result = cacheDao.getDataByName("group_one");
		if (!TextUtils.isEmpty(result)) {
			final HomeMenu menu = GsonManager.getGson(result, HomeMenu.class);
			if (menu != null && menu.getData() != null && menu.getData().size() != 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						list.addAll(list.size(),menu.getData());
						curlist.addAll(curlist.size(),menu.getData());
						addGroupInfo(list);
					}
				});
			}
		}
	}
 	private void initEvent() {
		// addGroupInfo's pre-checked first button also fires this listener, so the first category
		// loads as soon as the menu is drawn. An id whose list entry has a name containing "明星"
		// opens the paged star list; any other id, including one not found in list, opens the
		// grid.
		left_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				for (int i=0;i<list.size();i++) {
					if (list.get(i).getClassifyId()==checkedId){
						if (list.get(i).getName().contains("明星")){
							getThreeClassStar(checkedId,false);
							return;
						}
					}
				}
				getThreeClass(checkedId);
			}
		});
		edit_search.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				super.onNoDoubleClick(v);
				startActivity(new Intent(getActivity(), SearchActivity.class));
			}
		});
		msg.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				super.onNoDoubleClick(v);
				startActivity(new Intent(getActivity(), MessageCenterActivity.class));
			}
		});
	}
	/**
	 * Draws the cached grid for checkedId, then posts the classifyId and redraws the grid from the
	 * reply; a failed request just draws the cache again.
	 */
	public void getThreeClass(final int checkedId) {
		getthreeCache(checkedId);
		FormBody body = new FormBody.Builder().add("classifyId", checkedId+"").build();
		NetRequestUtil.postConn(Constant.getByOneData, null, body, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				getthreeCache(checkedId);
 			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				int code = response.code();
				if (code == 404 || code == 500) {
					response.body().close();
					return;
				}
				String result = response.body().string().trim();
				LogUtils.json("groupresult",result);
				if (!TextUtils.isEmpty(result)) {
					final TwoThreeModel model = GsonManager.getGson(result, TwoThreeModel.class);
					// Only a status-0 reply with a non-empty data list is cached and shown, so an
					// empty result leaves the current pane on screen.
					if (model != null && model.getData() != null && model.getData().size() != 0&&model.getStatus()==0) {
						cacheDao.addResultCache("group_two"+checkedId,result);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Each reply gets a fresh group_right pane with pull-refresh, auto
								// load-more and overscroll turned off, because this grid is not
								// paged; the pane replaces everything in right_layout.
								View view=View.inflate(getActivity(), R.layout.group_right,null);
								RecyclerView recyclerView= (RecyclerView) view.findViewById(R.id.recyclerView);
								SmartRefreshLayout refresh_layout= (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
								refresh_layout.setEnabled(false);
								refresh_layout.setEnableAutoLoadmore(false);
								refresh_layout.setEnableOverScrollDrag(false);
								refresh_layout.setEnableOverScrollBounce(false);
								recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
								TwoThreeClassRecyAdapter adapter=new TwoThreeClassRecyAdapter(getActivity(),model.getData());
								adapter.setColums(3);
								recyclerView.setAdapter(adapter);
								right_layout.removeAllViews();
								right_layout.addView(view);
							}
						});
					}
				}
			}
		});
	}
	/**
	 * Builds the same non-paged grid pane from the JSON cached under "group_two"+checkedId; an
	 * empty cache draws nothing.
	 */
	public void getthreeCache(int checkedId) {
		String result = cacheDao.getDataByName("group_two"+checkedId);
		if (!TextUtils.isEmpty(result)) {
			final TwoThreeModel model = GsonManager.getGson(result, TwoThreeModel.class);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					View view=View.inflate(getActivity(), R.layout.group_right,null);
					RecyclerView recyclerView= (RecyclerView) view.findViewById(R.id.recyclerView);
					SmartRefreshLayout refresh_layout= (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
					refresh_layout.setEnabled(false);
					refresh_layout.setEnableAutoLoadmore(false);
					refresh_layout.setEnableOverScrollDrag(false);
					refresh_layout.setEnableOverScrollBounce(false);
					recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
					TwoThreeClassRecyAdapter adapter=new TwoThreeClassRecyAdapter(getActivity(),model.getData());
					adapter.setColums(3);
					recyclerView.setAdapter(adapter);
					right_layout.removeAllViews();
					right_layout.addView(view);
				}
			});
		}
	}

	/**
	 * When isUpdate is false, a fresh list starts: the cached first page is drawn and index is
	 * reset to 1 before the body is built, so page 1 is sent. When isUpdate is true, this is a
	 * load-more whose caller has already raised index.
	 */
	public void getThreeClassStar(final int checkedId,final boolean isUpdate) {
		if (!isUpdate){
			getTreeStar(checkedId,isUpdate);
			index=1;
		}
		FormBody body = new FormBody.Builder().add("classifyId", checkedId + "").add("index",index+"").add("perNum",perNum+"").build();
		NetRequestUtil.postConn(Constant.getByOneThreeData, null, body, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A failed load-more undoes its index++, so the next attempt asks for the same
				// page; a failed first load draws the cache again. refresh_layout stays null until
				// a star pane has been built.
				if (isUpdate){
					index--;
				}else{
					getTreeStar(checkedId,isUpdate);
				}
				if (refresh_layout!=null){
					refresh_layout.finishRefresh(false);
					refresh_layout.finishLoadmore(false);
				}
 			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				int code = response.code();
				if (code == 404 || code == 500) {
					response.body().close();
					return;
				}
				String result = response.body().string().trim();
				LogUtils.json("groupresult",result);
				if (!TextUtils.isEmpty(result)) {
					final ThreeAllModel model = GsonManager.getGson(result, ThreeAllModel.class);
					if (model != null && model.getData() != null && model.getData().size() != 0&&model.getStatus()==0) {
						// Only page 1 is cached, keyed by category, so reopening the category can
						// draw a first page at once.
						if (index==1){
							cacheDao.addResultCache("group_star"+checkedId,result);
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (refresh_layout!=null){
									refresh_layout.finishRefresh(true);
									refresh_layout.finishLoadmore(true);
 								}
								// A first page replaces starList and a load-more page is appended
								// to it; starAdapter reads the same list object.
								if(!isUpdate){
									starList.clear();
								}
								starList.addAll(starList.size(),model.getData());
								// A load-more only notifies the existing adapter, while a first
								// page builds a new pane through setStarView.
								if(isUpdate){
									starAdapter.notifyDataSetChanged();
								}else{
									setStarView(model);
								}
							}
						});
					}
				}
			}
		});
	}
	/**
	 * Replaces starList with the cached first page of checkedId, then either notifies the adapter
	 * or builds a new star pane; an empty cache leaves the screen as it is.
	 */
	public void getTreeStar(int checkedId,final boolean isUpdate) {
		String result = cacheDao.getDataByName("group_star"+checkedId);
		if (!TextUtils.isEmpty(result)) {
			final ThreeAllModel model = GsonManager.getGson(result, ThreeAllModel.class);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (refresh_layout!=null){
						refresh_layout.finishRefresh(true);
						refresh_layout.finishLoadmore(true);
					}
					starList.clear();
					starList.addAll(starList.size(),model.getData());
					if(isUpdate){
						starAdapter.notifyDataSetChanged();
					}else{
						setStarView(model);
					}
				}
			});
		}
	}
	/**
	 * Builds the paged pane and stores its SmartRefreshLayout in the field, so request callbacks
	 * can finish its refresh and load-more. The new adapter wraps starList itself, so later
	 * changes to that list only need a notify.
	 */
	public void setStarView(ThreeAllModel model) {
		View view=View.inflate(getActivity(), R.layout.group_right,null);
		RecyclerView recyclerView= (RecyclerView) view.findViewById(R.id.recyclerView);
		refresh_layout= (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
		refresh_layout.setEnabled(true);
		refresh_layout.setEnableAutoLoadmore(true);
		refresh_layout.setEnableOverScrollDrag(false);
		refresh_layout.setEnableOverScrollBounce(false);
		refresh_layout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Pull-to-refresh empties the list on screen, reopens load-more that a last page
				// may have closed, and asks again for page 1 of the checked button.
				starList.clear();
				starAdapter.notifyDataSetChanged();
				refresh_layout.setLoadmoreFinished(false);
				getThreeClassStar(left_radioGroup.getCheckedRadioButtonId(),false);
			}
		});
		refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// Fewer items than the pages loaded so far can hold marks the last page.
				if (starList!=null&&starList.size()<index*perNum){
					// Example: with index 2 and 17 items, 17 < 20, so load-more is closed; with 20
					// items the else branch asks for page 3.
					refresh_layout.finishLoadmore(true);
					refresh_layout.finishRefresh(true);
					refresh_layout.setLoadmoreFinished(true);
				}else{
					index++;
					getThreeClassStar(left_radioGroup.getCheckedRadioButtonId(),true);
				}
			}
		});
		refresh_layout.setDisableContentWhenRefresh(true);
		refresh_layout.setEnabled(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Adds a 20dp gap below each item; the RecyclerView is new for each pane, so the
		// decoration does not pile up across rebuilds.
		recyclerView.addItemDecoration(new BottomSpaceItemDecoration(0, DensityUtil.dip2px(getContext(),20)));
		starAdapter=new ThreeClassStarIIAdapter(getActivity(),starList);
		recyclerView.setAdapter(starAdapter);
		right_layout.removeAllViews();
		right_layout.addView(view);
	}

	/**
	 * Rebuilds the left column from the given menu. Each 44dp RadioButton takes its item's
	 * classifyId as its view id, which is how the group listener finds the item, and switches its
	 * text color when checked. The first button is checked before it is added, so the group
	 * reports it and its category loads.
	 */
	public void addGroupInfo(List<HomeMenu.Menu> list) {
		left_radioGroup.removeAllViews();
		RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(getActivity(),44));
		for (int i=0;i<list.size();i++) {
			RadioButton rdb=new RadioButton(getActivity());
			rdb.setBackgroundResource(R.drawable.group_left_rdb);
			rdb.setButtonDrawable(R.drawable.group_left_rdb);
			rdb.setLayoutParams(params);
			rdb.setText(list.get(i).getName());
			rdb.setGravity(Gravity.CENTER);
			rdb.setTextColor(getResources().getColor(R.color.n_group_menu_textColor));
			rdb.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
			rdb.setId(list.get(i).getClassifyId());
			rdb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean b) {
					if (b){
						button.setTextColor(getResources().getColor(R.color.s_group_menu_textColor));
					}else{
						button.setTextColor(getResources().getColor(R.color.n_group_menu_textColor));
					}
 				}
			});
			if (i==0){
				rdb.setChecked(true);
			}
			left_radioGroup.addView(rdb);
		}
	}

	/**
	 * Public entry that loads the menu: it empties the left column, runs initData, and updates the
	 * message icon while the activity and its application are still reachable.
	 */
	public void getData() {
		left_radioGroup.removeAllViews();
		initData();
		if(getActivity()!=null&&getActivity().getApplication()!=null){
			if(((MyApplication)getActivity().getApplication()).sharedPreferences.getBoolean("isUnreadMsg", true)){
				msg.setImageResource(R.mipmap.msg_hint_blank_yes);
			}else{
				msg.setImageResource(R.mipmap.msg_hint_blank_no);
			}
		}
	}
}
