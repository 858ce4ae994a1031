/*
 * Lets the user pick a place, either by typing a keyword into an address search or by choosing
 * from stored search history, and returns the choice to the calling screen. Typing updates the
 * highlight keyword and toggles the search button. The button, or the keyboard's search action,
 * saves the keyword to history and starts an asynchronous POI query, whose callback swaps results
 * into the single list adapter. History loads after a delay, and the resultReceived flag shared
 * between that load and the search callback keeps history from replacing results. Tapping a row
 * saves or forwards the place and finishes with RESULT_OK.
 */
package com.sollatro.buyue;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Optional;

import com.sollatro.buyue.interf.MyItemClickListener;
import com.sollatro.buyue.interf.MyItemLongClickListener;
import com.sollatro.buyue.recycler.ClickableUtliAdapter;
import com.sollatro.buyue.recycler.ClickableViewHolder;
import com.sollatro.buyue.table.SearchHistory;
import com.sollatro.buyue.toolbar.BaseActivity;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.DensityUtils;
import com.sollatro.buyue.util.InputUtils;
import com.sollatro.buyue.util.MapUtils;
import com.sollatro.buyue.util.SpUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.sollatro.buyue.widget.ClearEditText;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sollatro.buyue.signv1.click.SingleClickListener;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.SlideInLeftAnimator;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the PoiSearch listener in searchPoi, so query responses arrive in
 * onPoiSearched.
 */
public class SearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
	@InjectView(R.id.et_input)
	ClearEditText etInput;
	@InjectView(R.id.list_main)
	UltimateRecyclerView listMain;
	@InjectView(R.id.tv_empty)
	TextView tvEmpty;
	@InjectView(R.id.tv_left)
	@Optional
	TextView tvLeft;
	@InjectView(R.id.tv_search)
	TextView tvSearch;
	/**
	 * Text highlighted in list titles. It starts non-empty and is replaced by the trimmed input on
	 * every edit.
	 */
	String keyword = "不约";
	/**
	 * Set only in onPoiSearched and never reset here, so once true the delayed history load no
	 * longer installs its adapter.
	 */
	boolean resultReceived = false;

	/**
	 * finish() only schedules closing, so the view is enabled again within the same call.
	 */
	@OnClick(R.id.tv_left)
	public void goBack(View view) {
		view.setEnabled(false);
		SystemUtils.hideSoftInput(this, etInput);
		finish();
		view.setEnabled(true);
	}

	@OnTextChanged(value = R.id.et_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	public void onInputChanged(Editable s) {
		// Stored trimmed so the highlight in onBindViewHolder matches titles regardless of
		// surrounding spaces; rows bound after this use the new value.
		keyword = s.toString().trim();
		// Blank input shows the history again and hides the search button. showHistory casts the
		// list adapter, which onSetup sets before the delayed history load.
		if (DataUtils.isBlankValue(s.toString().trim())) {
			MyAdapter adapter = (MyAdapter) listMain.getAdapter();
			showHistory();
			tvSearch.setVisibility(View.GONE);
		} else {
			tvSearch.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A non-blank input is saved as a keyword history entry before the search starts, so the entry
	 * exists even if the search returns nothing.
	 */
	public void checkBtn(View view) {
		String s = etInput.getText().toString().trim();
		if (DataUtils.isBlankValue(s)) {
			showHistory();
		} else {
			SearchHistory history = new SearchHistory();
			history.setIsKeywords(true);
			history.setKeywords(s);
			SpUtils.saveSearchHistory(history);
			searchPoi(s);
		}
	}

	/**
	 * Results arrive later in onPoiSearched. Only page 1 with up to 100 items is requested, and
	 * the other two query arguments are empty.
	 */
	private void searchPoi(String keywords) {
		query = new PoiSearch.Query(keywords, "", "");
		query.setPageSize(100);
		query.setPageNum(1);
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvt_search);
		// Views must be injected before onSetup, which uses tvSearch, etInput and listMain right
		// away.
		ButterKnife.inject(this);
		onSetup();
	}

	@Override
	public void onSetup() {
		super.onSetup();
		tvSearch.setTextColor(getResources().getColorStateList(R.color.color_btn));
		etInput.setHint("请输入地址");
		etInput.requestFocus();
		// The keyboard's search action goes through tvSearch.performClick, so it reaches checkBtn
		// through the same wrapped listener as a tap. Returning false leaves the action to default
		// handling as well.
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					tvSearch.performClick();
				}
				return false;
			}
		});
		tvSearch.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkBtn(v);
			}
		}));
		listMain.setItemAnimator(new SlideInLeftAnimator());
		listMain.getItemAnimator().setAddDuration(300L);
		listMain.getItemAnimator().setRemoveDuration(300L);
		listMain.enableLoadmore();
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		listMain.setLayoutManager(layoutManager);
		// Setting a MyAdapter at once lets showHistory and onPoiSearched cast getAdapter() to
		// MyAdapter before the delayed load runs.
		listMain.setAdapter(new MyAdapter(new ArrayList<SearchHistory>()));
		// The history is read off the UI thread and its adapter is set one second later. Until
		// then listMain holds an empty adapter.
		ThreadUtils.executeDelayed(new Runnable() {
			@Override
			public void run() {
				final List<SearchHistory> list = SpUtils.getSearchHistory();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Skipped if the screen is closing. The history is skipped if a search
						// result has already arrived, so late history never overwrites results.
						if (!isFinishing() && listMain != null) {
							try {
								if (!resultReceived) {
									MyAdapter adapter = new MyAdapter(list);
									listMain.setAdapter(adapter);
								}
								listMain.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
									@Override
									public void loadMore(final int itemsCount, final int maxLastVisiblePosition) {
									}
								});
								// The divider sits in the same delayed block, so it is added once
								// per onSetup call, one second after setup.
								RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.Builder(SearchActivity.this)
										.margin(DensityUtils.dp2px(10f), 0).showLastDivider().colorResId(R.color.color_line).build();
								listMain.addItemDecoration(divider);
							} catch (Throwable e) {
							}
						}
					}
				});
			}
		}, 1000L);
	}

	/**
	 * Rereads stored history each time, so entries saved by checkBtn or a row click appear.
	 * notifyDataSetChanged rebinds every row, also replacing any search results shown.
	 */
	private void showHistory() {
		// Precondition: the adapter was set in onSetup.
		MyAdapter adapter = (MyAdapter) listMain.getAdapter();
		adapter.setData(SpUtils.getSearchHistory());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Supplies the tb_search layout through BaseActivity's inflateLayout.
	 */
	@Override
	protected void initContent() {
		inflateLayout(R.layout.tb_search);
	}

	/**
	 * 当前的查询
	 */
	private PoiSearch.Query query;

	@Override
	public void onPoiSearched(PoiResult result, int index) {
		// Only page 0 of a result whose query text equals the current input, ignoring case and
		// surrounding spaces, is used. For example, a response for "caf" arriving after the input
		// became "cafe" is dropped.
		if (index == 0 && result != null && result.getQuery() != null && result.getQuery().getQueryString() != null
				&& result.getQuery().getQueryString().trim().equalsIgnoreCase(etInput.getText().toString().trim())) {
			// Set before the empty check, so even a search with no POIs stops the delayed load
			// from installing history; the fallback below shows history through the existing
			// adapter instead.
			resultReceived = true;
			List<PoiItem> poiItems = result.getPois();
			if (poiItems != null && !poiItems.isEmpty()) {
				MyAdapter adapter = (MyAdapter) listMain.getAdapter();
				clearResults();
				adapter.setData(poiItems);
				adapter.notifyDataSetChanged();
			} else {
				showHistory();
			}
		}
	}

	private void clearResults() {

	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	/**
	 * One adapter holds either search results (PoiItem) or stored history (SearchHistory). Every
	 * row uses item_address with an AddrHolder, and onBindViewHolder fills it according to each
	 * entry's class.
	 */
	class MyAdapter extends ClickableUtliAdapter {
		public MyAdapter(List<?> mData) {
			super(mData);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
			// Layout params are replaced so each row spans the list's width and wraps its height.
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			return new AddrHolder(view, itemClickListener, itemLongClickListener);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final Object entry = data.get(position);
			if (entry instanceof PoiItem) {
				final PoiItem item = (PoiItem) entry;
				final AddrHolder holder1 = (AddrHolder) holder;
				holder1.tvDetail.setVisibility(View.VISIBLE);
				holder1.ivMarker.setImageResource(R.drawable.postcard_marker);
				final String title = item.getTitle();
				SpannableString spannableString = new SpannableString(title);
				// Only the first, case-sensitive occurrence of the keyword is coloured. For title
				// "Main St Station" and keyword "St", i is 5 and the span covers 5 to 7.
				if (!TextUtils.isEmpty(keyword) && title.indexOf(keyword) >= 0) {
					int i = title.indexOf(keyword);
					spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.color_blue)), i, i + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder1.tvSimple.setText(spannableString);
				holder1.tvDetail.setText(MapUtils.formatPoiAddress(item));
				// Picking a result stores it as a place entry with the current keyword, shown
				// address, title and coordinates, then returns the PoiItem under "address" with
				// poitype 0.
				holder1.itemView.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SearchHistory history = new SearchHistory();
						history.setIsKeywords(false);
						history.setKeywords(keyword);
						history.setDetail(holder1.tvDetail.getText().toString().trim());
						history.setTitle(title);
						history.setPoint(item.getLatLonPoint());
						SpUtils.saveSearchHistory(history);
						setResult(RESULT_OK, getIntent().putExtra("address", item).putExtra("poitype", 0));
						finish();
					}
				}));
			} else if (entry instanceof SearchHistory) {
				// Keyword entries show only the keyword with the search icon. Detail is hidden
				// here and made visible again in the other branches because holders are recycled.
				if (((SearchHistory) entry).isKeywords()) {
					AddrHolder holder1 = (AddrHolder) holder;
					String keywords = ((SearchHistory) entry).getKeywords();
					holder1.tvSimple.setText(keywords);
					holder1.tvDetail.setVisibility(View.GONE);
					holder1.ivMarker.setImageResource(R.drawable.ic_gps_search);
					holder1.itemView.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Setting the text fires onInputChanged, which updates keyword and
							// shows tvSearch. The click then runs checkBtn, which saves this
							// keyword again and searches.
							etInput.setText(((SearchHistory) entry).getKeywords());
							InputUtils.moveCursorToEnd(etInput);
							tvSearch.performClick();
						}
					}));
				} else {
					final SearchHistory history = (SearchHistory) entry;
					final AddrHolder holder1 = (AddrHolder) holder;
					holder1.tvDetail.setVisibility(View.VISIBLE);
					holder1.ivMarker.setImageResource(R.drawable.postcard_marker);
					final String title = history.getTitle();
					final SpannableString spannableString = new SpannableString(title);
					// Place entries highlight the keyword stored with them rather than the current
					// input.
					final String keyworks = history.getKeywords();
					if (!TextUtils.isEmpty(keyworks)) {
						int i = title.indexOf(keyworks);
						if (i >= 0) {
							spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.color_blue)), i, i + keyworks.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					holder1.tvSimple.setText(spannableString);
					holder1.tvDetail.setText(history.getDetail());
					holder1.itemView.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Returns the stored SearchHistory itself under "address"; poitype 1
							// instead of 0 marks it as a history entry rather than a PoiItem.
							setResult(RESULT_OK, getIntent().putExtra("address", history).putExtra("poitype", 1));
							finish();
						}
					}));
				}
			}
		}
	}

	private void showEmptyMessage(PoiResult result) {
		if (result != null && result.getQuery() != null) {
			String keywords = result.getQuery().getQueryString().trim();
			result.getSearchSuggestionKeywords();
			String text = "没有搜到与 “" + keywords + "” 相关的地点";
			SpannableString spannableString = new SpannableString(text);
			// The span starts three characters after the first "与" and ends two before the last
			// "相", skipping the space and quote on each side, so only the keyword is coloured.
			// With keyword "ab", "与" sits at 4 and "相" at 11, giving span 7 to 9.
			spannableString.setSpan(new ForegroundColorSpan(getColor2(R.color.color_blue)),
					text.indexOf("与") + 1 + 1 + 1, text.lastIndexOf("相") - 1 - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvEmpty.setText(spannableString);
		}
	}

	/**
	 * Row holder for every list entry. Its constructor injects the three views, which
	 * onBindViewHolder then uses without null checks.
	 */
	public static class AddrHolder extends ClickableViewHolder {
		@InjectView(R.id.tv_simple)
		TextView tvSimple;
		@InjectView(R.id.tv_detail)
		TextView tvDetail;
		@InjectView(R.id.iv_marker)
		ImageView ivMarker;

		public AddrHolder(View itemView, MyItemClickListener itemClickListener, MyItemLongClickListener itemLongClickListener) {
			super(itemView, itemClickListener, itemLongClickListener);
			ButterKnife.inject(this, itemView);
		}
	}
}
