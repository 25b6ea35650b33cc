/*
 * Shows a two-pane category browser: the left list holds top-level categories loaded from the
 * server, and the right pane is rebuilt for whichever one is selected. getdata fetches and parses
 * a three-level category tree, with brands for each top-level entry, into alldata, then selects
 * index 0. selectDefult highlights the left row, builds a RightAdapter for the right expandable
 * list, shows or hides the brand grid, and expands every group. The field Position is set by the
 * left list and by getdata, and the right-pane click handlers read it to pick what to send to
 * Category_allMallActivity. The search box and the search button both open SearchListActivity with
 * the typed text.
 */
package com.brilevio.weistore.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevio.weistore.activity.BrandsListActivity;
import com.brilevio.weistore.activity.Category_allMallActivity;
import com.brilevio.weistore.activity.SearchListActivity;
import com.brilevio.weistore.adapter.CategridViewAdapter;
import com.brilevio.weistore.adapter.MyAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.bean.Brands;
import com.brilevio.weistore.bean.CatecoryBean;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.view.CustomExpandableListView;
import com.brilevio.weistore.view.LoadingDialog;
import com.brilevio.weistore.view.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FramentCategory extends Fragment {
	@ViewInject(R.id.et_search)
	EditText et_search;
	@ViewInject(R.id.iv_search)
	ImageView iv_search;
	@ViewInject(R.id.cate_listView)
	private ListView listview;
	/**
	 * Set in onActivityCreated and null before it; dialogs, toasts, intents and adapters created
	 * later all use it.
	 */
	Context context;
	@ViewInject(R.id.exlistview)
	private CustomExpandableListView exlistview;
	@ViewInject(R.id.brandgridview)
	private MyGridView brandgridview;
	@ViewInject(R.id.pinpai)
	private LinearLayout pinpai;
	private MyAdapter myAdapter;
	private RightAdapter rightAdapter;
	/**
	 * Top-level categories in server order, indexed by left-list position; cleared and refilled
	 * only when a response arrives.
	 */
	List<CatecoryBean> alldata = new ArrayList<CatecoryBean>();
	private BrandgridViewAdapter brAdapter;
	/**
	 * Brands behind the grid now shown, so a grid tap at position p maps to brandsdata.get(p);
	 * null until the first selection.
	 */
	List<Brands> brandsdata;
	// 加载框
	private LoadingDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.category, null);
		// Binds the ViewInject fields from the inflated view; they stay null until this runs, so
		// onActivityCreated depends on it.
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		dialog = new LoadingDialog(context);

		// Drops the expand arrow, since tapping a group never toggles it.
		exlistview.setGroupIndicator(null);
		exlistview
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					// 点击分组跳转到分类页，不展开收起
					@Override
					public boolean onGroupClick(ExpandableListView arg0,
							View view, int i, long l) {
						Intent intent = new Intent(context,
								Category_allMallActivity.class);
						// Position 0 is laid out with one group per second-level category, so the
						// tapped group i is sent; every other position has a single group, so the
						// whole top-level category is sent. Example: tapping group 2 under
						// Position 0 sends alldata.get(0).getCat_id().get(2).
						if (Position == 0) {
							intent.putExtra("typedata", alldata
									.get(Position).getCat_id().get(i));
						} else {
							intent.putExtra("typedata", alldata.get(Position));
						}
						intent.putExtra("all", true);
						startActivity(intent);
						return true;
					}
				});

		exlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
		// Starts the asynchronous load; the left list has no rows to tap until the response sets
		// its adapter.
		getdata();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position must be stored before selectDefult so the right-pane handlers read the
				// newly chosen category.
				Position = position;
				listview.setSelection(position);
				selectDefult(position);
			}
		});

		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text only shows a hint toast; any other text, spaces included, is passed
				// unchanged as the key extra.
				if (et_search.getText().toString().equals("")) {
					Toast.makeText(context, "请输入关键字", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent searchIntent = new Intent(context,
							SearchListActivity.class);
					searchIntent.putExtra("key", et_search.getText().toString());
					startActivity(searchIntent);
				}
			}
		});

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (et_search.getText().toString().equals("")) {
					Toast.makeText(context, "请输入关键字", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent searchIntent = new Intent(context,
							SearchListActivity.class);
					searchIntent.putExtra("key", et_search.getText().toString());
					startActivity(searchIntent);
				}
				// Returning false leaves the editor action unconsumed, so the keyboard's default
				// handling still runs.
				return false;
			}
		});

		brandgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent =new Intent(context,BrandsListActivity.class);
				intent.putExtra("pid",brandsdata.get(position).getBrand_id());
				startActivity(intent);
			}
		});
	}

	/**
	 * Rebuilds the right side for left item index; index must lie within alldata.
	 */
	private void selectDefult(int index) {
		// Reset first so a category with no brands does not keep the previous category's brands.
		brandsdata=new ArrayList<>();
		myAdapter.setSelectedPosition(index);
		// Invalidating redraws the left list so the highlighted row follows the new index.
		myAdapter.notifyDataSetInvalidated();
		// The adapter gets both the second-level list and the top-level bean; index decides which
		// one it renders.
		rightAdapter = new RightAdapter(alldata.get(index).getCat_id(), alldata.get(index), index);
		exlistview.setAdapter(rightAdapter);
		// With no brands the block is hidden, so the grid cannot be tapped while brandsdata is
		// empty.
		if (alldata.get(index).getBrands().size() > 0) {
			pinpai.setVisibility(View.VISIBLE);
			brandsdata=alldata.get(index).getBrands();
			brAdapter = new BrandgridViewAdapter(context, alldata.get(index)
					.getBrands());
			brandgridview.setAdapter(brAdapter);
		} else {
			pinpai.setVisibility(View.GONE);
		}

		// 右侧数据全部展开
		int groupCount;
		// Read right after setAdapter, before any group is expanded, so the count equals the group
		// count: 4 for a first category with four second-level entries, 1 for any other category.
		groupCount = exlistview.getCount();
		for (int i = 0; i < groupCount; i++) {
			exlistview.expandGroup(i);
		}
	}

	private void getdata() {
		// Dismissed in both callbacks, so the dialog stays up until the request ends either way.
		dialog.show();
		String url = Path.categoryAddress;
		MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
						Toast.makeText(context, "获取服务器数据失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialog.dismiss();
						String json = arg0.result;
						try {
							JSONObject js = new JSONObject(json);
							// Expected shape: list holds top-level objects with name, id, a cat_id
							// array of second-level objects (id, a_img, name and their own cat_id
							// array of third-level objects) and a brands array of brand_id,
							// brand_logo and brand_name. Any missing key throws JSONException.
							JSONArray ja = js.getJSONArray("list");
							// Cleared before parsing, so an exception part-way leaves alldata
							// holding only the entries read so far, and the adapters are not
							// rebuilt.
							alldata.clear();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jj = (JSONObject) ja.get(i);
								CatecoryBean caBean = new CatecoryBean();
								// 第一级父类分类名
								caBean.setName(jj.getString("name"));
								caBean.setId(jj.getString("id"));
								// 第二级分类数组
								JSONArray catja = jj.getJSONArray("cat_id");
								List<CatecoryBean> catid = new ArrayList<CatecoryBean>();
								for (int j = 0; j < catja.length(); j++) {
									JSONObject jc = (JSONObject) catja.get(j);
									CatecoryBean idBean = new CatecoryBean();
									idBean.setId(jc.getString("id"));
									idBean.setA_img(jc.getString("a_img"));
									idBean.setName(jc.getString("name"));
									JSONArray cat3ja = jc
											.getJSONArray("cat_id");
									// 第三级分类
									List<CatecoryBean> cat3id = new ArrayList<CatecoryBean>();
									for (int k = 0; k < cat3ja.length(); k++) {
										JSONObject jc3 = (JSONObject) cat3ja
												.get(k);
										CatecoryBean idBean3 = new CatecoryBean();
										idBean3.setId(jc3.getString("id"));
										idBean3.setA_img(jc3.getString("a_img"));
										idBean3.setName(jc3.getString("name"));
										cat3id.add(idBean3);
									}
									// These third-level beans are what RightAdapter's child grids
									// show when the first category is selected.
									idBean.setCat_id(cat3id);
									catid.add(idBean);
								}
								caBean.setCat_id(catid);
								// 品牌
								List<Brands> brands = new ArrayList<Brands>();
								JSONArray brandja = jj.getJSONArray("brands");
								for (int j = 0; j < brandja.length(); j++) {
									JSONObject jcb = (JSONObject) brandja
											.get(j);
									Brands brandsw = new Brands();
									brandsw.setBrand_id(jcb
											.getString("brand_id"));
									brandsw.setBrand_logo(jcb
											.getString("brand_logo"));
									brandsw.setBrand_name(jcb
											.getString("brand_name"));
									brands.add(brandsw);
								}
								caBean.setBrands(brands);

								// 所有类别集合
								alldata.add(caBean);
							}
							// A new left adapter is built on each load, and Position is reset
							// before selectDefult(0) so the handlers match the first category. An
							// empty list makes selectDefult(0) throw, and the catch below absorbs
							// it.
							myAdapter = new MyAdapter(context, alldata);
							listview.setAdapter(myAdapter);
							Position = 0;
							selectDefult(0);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Last selected left-list position, starting at 0; shared by the left-list listener, getdata
	 * and the right pane's group and grid click handlers.
	 */
	int Position;

	/**
	 * Grid adapter for one category's brands, showing only each brand's logo.
	 */
	class BrandgridViewAdapter extends BaseAdapter {
		List<Brands> gList;

		public BrandgridViewAdapter(Context context, List<Brands> gList) {
			// This context field shadows the fragment's; getView loads images through it.
			this.context = context;
			this.gList = gList;
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return gList.size();
		}

		@Override
		public Object getItem(int location) {
			return gList.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		LayoutInflater layoutInflater;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Cells are reused through the ViewHolder tag, and the logo is bound on each call so a
			// recycled cell shows the brand for its new position.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.pinpaigriditem,
						null);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.g_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ImageLoaderUtil.getInstance(context).displayImage(
					gList.get(position).getBrand_logo(),
					viewHolder.image);
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;

		}

		Context context;

	}

	/**
	 * Right-pane adapter with two layouts chosen by index. At index 0 each second-level category
	 * is a group whose child is a grid of its third-level categories; at any other index one
	 * group, titled with the top-level name, holds a grid of the second-level categories.
	 */
	class RightAdapter extends BaseExpandableListAdapter {
		List<CatecoryBean> rightdata;
		int index;
		CatecoryBean catecoryBean;

		public RightAdapter(List<CatecoryBean> rightdata,
				CatecoryBean catecoryBean, int index) {
			this.rightdata = rightdata;
			this.index = index;
			this.catecoryBean = catecoryBean;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if (index == 0) {
				return rightdata.get(groupPosition).getCat_id();
			} else {
				return catecoryBean.getCat_id();
			}

		}

		@Override
		public long getChildId(int arg0, int arg1) {
			return arg1;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// Each group has a single child row, which holds a whole grid rather than one row per
			// entry.
			return 1;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// convertView is not reused; each call builds a fresh row and grid adapter.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.exchirld_item, null);
			MyGridView gridview = (MyGridView) convertView
					.findViewById(R.id.rightgrid);
			List<CatecoryBean> data;
			
				if (index == 0) {
					data = rightdata.get(groupPosition).getCat_id();
				} else {
					data = catecoryBean.getCat_id();
				}
			CategridViewAdapter adapter = new CategridViewAdapter(context, data);
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(context,
							Category_allMallActivity.class);
					// Reads the fragment's Position, which equals index because selectDefult is
					// called with the value just stored there; the tapped cell goes in the index
					// extra. Example: third cell of group 1 under Position 0 sends cat_id item 1
					// with index 2.
					if (Position == 0) {
						intent.putExtra("typedata", alldata.get(
								Position).getCat_id().get(
								groupPosition));
					} else {
						intent.putExtra("typedata", alldata.get(Position));
					}
					intent.putExtra("index", position);
					startActivity(intent);

				}
			});
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (index == 0) {
				return rightdata.get(groupPosition);
			} else {
				// The lone group for a non-zero index is represented by the constant 1;
				// getGroupView reads catecoryBean instead.
				return 1;
			}
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			if (index == 0) {
				return rightdata.size();
			} else {
				return 1;
			}
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.exlistview_item, null);
			CatecoryBean group;
			if (index == 0) {
				group = rightdata.get(groupPosition);
			} else {
				group = catecoryBean;
			}
			TextView title = (TextView) convertView.findViewById(R.id.name);
			title.setText(group.getName());

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

}
