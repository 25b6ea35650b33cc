/*
 * Shows a row of category tabs over a grid of goods, with a search box on top. The tabs come from
 * the intent: a "全部" entry at index 0 followed by either typedata's subcategories or the
 * "catedata" list. Opening the screen or picking a tab stores the tab in selectedPosition, redraws
 * MyAdapter2 so that tab is highlighted, and calls getlistdata with its id. The response replaces
 * data and hands it to the grid adapter, which shares that list with the grid's click listener. A
 * non-empty keyword opens SearchListActivity.
 */
package com.brilevio.weistore.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilevio.weistore.adapter.Category_allMallListAdapter;
import com.brilevio.weistore.application.MyApplication;
import com.brilevio.weistore.bean.CatecoryBean;
import com.brilevio.weistore.uri.Path;
import com.brilevio.weistore.utils.ImageLoaderUtil;
import com.brilevio.weistore.utils.JsonUtils;
import com.brilevio.weistore.view.HorizontalListView;
import com.brilevio.weistore.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrilio.weimall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Category_allMallActivity extends FragmentActivity {
    Context context;
    private FragmentManager manager; 	
    private TextView  title;
    private ImageView iv_search;
    private  EditText et_search;
    RelativeLayout mShoppingCartRly;
    ImageView mShoppingCartIv;
    private GridView cate_gridview;
   private LoadingDialog dialog;
   private LinearLayout nonetext;
   private LinearLayout ll_back;
   private HorizontalListView toplist;
  
   private MyAdapter2 adapter;
   /**
    * Backs the tab row through MyAdapter2. It is filled once in onCreate and read by position on
    * each tab click.
    */
   private List<CatecoryBean> topdata=new ArrayList<CatecoryBean>();
   private List<CatecoryBean> topdata2=new ArrayList<CatecoryBean>();
   /**
    * Holds the goods currently in the grid. Each successful load reassigns it and passes the same
    * list to adaptet, so the grid click listener indexes the rows the grid shows.
    */
   private ArrayList<HashMap<String, String>> data=new ArrayList<HashMap<String,String>>();
   List<CatecoryBean> allcategorydata=new ArrayList<CatecoryBean>();
   Category_allMallListAdapter adaptet;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.category_all);
        mShoppingCartRly = (RelativeLayout) findViewById(R.id.main);//购物车图标旁
        mShoppingCartIv = (ImageView) findViewById(R.id.shopcart_iv);//购物车图标
        iv_search = (ImageView) findViewById(R.id.iv_search);
        et_search = (EditText) findViewById(R.id.et_search);
        context = Category_allMallActivity.this;
        manager=getSupportFragmentManager();
        dialog=new LoadingDialog(context);
        nonetext=(LinearLayout)findViewById(R.id.nonetext);
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        title=(TextView) findViewById(R.id.tv_tittle);
        toplist=(HorizontalListView)findViewById(R.id.toplist);
        cate_gridview = (GridView) findViewById(R.id.cate_gridview);
        title.setText("精品商城");
       // With "all" true, the "全部" tab is loaded and "index" is ignored. Otherwise "index" counts
       // from the first real category, not from the start of the tab row.
       boolean isall=getIntent().getBooleanExtra("all", false);
       int index=getIntent().getIntExtra("index", 0);
       // The home page sends the category list "catedata"; the category screen sends one category
       // "typedata", whose subcategories become the tabs. One of the two must be present, because
       // ArrayList.addAll throws on a null list.
       CatecoryBean typedata=(CatecoryBean) getIntent().getSerializableExtra("typedata");
       allcategorydata=typedata!=null?typedata.getCat_id():(List<CatecoryBean>) getIntent().getSerializableExtra("catedata");
       // This entry sits at index 0, with an empty id (all goods) or typedata's id. So a topdata
       // index is always the catedata index plus one.
       CatecoryBean bean=new CatecoryBean();
       bean.setName("全部");
       bean.setId(typedata!=null?typedata.getId():"");
       topdata.add(bean);
       topdata.addAll(allcategorydata);
       adapter=new MyAdapter2();
       toplist.setAdapter(adapter);
        ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	// The highlight is moved and redrawn before the request, so the tab changes at
            	// once even while the goods are still loading.
            	selectedPosition=position;
                adapter.notifyDataSetChanged();
            	getlistdata(topdata.get(position).getId());
            }
        });
       // Created here, before getlistdata below sends its first request, because the response
       // handler calls adaptet.setlist.
       adaptet=new Category_allMallListAdapter(context, data);
        // Only the chosen tab is loaded, so the grid shows that tab's goods.
        if(isall){
        getlistdata(topdata.get(0).getId());
        }else {
        	// Shifted by one past "全部": index 2 selects and loads topdata entry 3, which is
        	// catedata entry 2. index must be below the category count, or topdata.get throws.
        	selectedPosition=index+1;
            adapter.notifyDataSetChanged();
            getlistdata(topdata.get(index+1).getId());
		}
        cate_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A goods_number of exactly "0" makes the tap do nothing. Any other text opens
				// DianPuPinTuanXiangQing with the goods id and mark 1.
				if(!data.get(position).get("goods_number").toString().equals("0")){
				Intent  intent=new Intent(context, DianPuPinTuanXiangQing.class);
				intent.putExtra("GID", data.get(position).get("goods_id"));
				intent.putExtra("mark", 1);
				context.startActivity(intent);
				}
			}
		});
        cate_gridview.setAdapter(adaptet);
        iv_search.setOnClickListener(new View.OnClickListener() {//搜索事件

            @Override
            public void onClick(View arg0) {
                // An empty box only shows a toast. Any other text, including spaces, is sent as
                // the "key" extra to SearchListActivity.
                if(et_search.getText().toString().equals("")){
                    Toast.makeText(context, "请输入关键字", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent=new Intent(context,SearchListActivity.class);
                    intent.putExtra("key", et_search.getText().toString());
                    startActivity(intent);
                }
            }
        });
        
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                 // Runs the same check and launch as the search icon, for any editor action.
                 // Returning false leaves the event unconsumed, so the editor's default handling
                 // still runs.
                 if(et_search.getText().toString().equals("")){
                    Toast.makeText(context, "请输入关键字", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent=new Intent(context,SearchListActivity.class);
                    intent.putExtra("key", et_search.getText().toString());
                    startActivity(intent);
                }
                return false;
            }
        });
    }
   /**
    * 商品列表接口
    * @param id
    */
    private void getlistdata(String id) {
    	 dialog.show();
    	  // The id replaces the "#aaa#" placeholder in the list URL. For the "全部" tab of the
    	  // home-page list the id is empty, so the placeholder is simply removed.
    	  String url=Path.category_allList.replace("#aaa#", id);
    	 MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

 	            @Override
 	            public void onFailure(HttpException arg0, String arg1) {
 	            	dialog.dismiss();
 	                Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
 	                return;
 	            }

 	            @Override
 	            public void onSuccess(ResponseInfo<String> arg0) {
 	            	// Dismissed before parsing, so the dialog closes whether or not the JSON below
 	            	// is valid.
 	            	dialog.dismiss();
 	                final String json = arg0.result;
 	                try {
 	                	JSONObject js= new JSONObject(json);
 	                	// An empty "content" array hides the grid and shows nonetext, but leaves
 	                	// data and the adapter's rows as they were.
 	                	if(js.getJSONArray("content").length()==0){
 	                	cate_gridview.setVisibility(View.GONE);
 	                	nonetext.setVisibility(View.VISIBLE);
 	                	}else {
 	                	cate_gridview.setVisibility(View.VISIBLE);
 	                	nonetext.setVisibility(View.GONE);
 	                	data=JsonUtils.jsonAryToListMap(js.getJSONArray("content"));
 	                	adaptet.setlist(data);
 	                	}
 	                } catch (Exception e) {
 	                    	}
				}

    	 });
	}
	/**
     * 将产品加入到购物车
     *
     * @param v         要复制的View
     * @param goodsImg  需要复制的View相关联的商品图片
     */
    @SuppressLint("NewApi")
	private void addGoodsToCart(View v, String goodsImg) {
        final ImageView goods = new ImageView(this);
      //网络中获得
      ImageLoaderUtil.getInstance(context).displayImage(goodsImg, goods);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        mShoppingCartRly.addView(goods, params);
        int[] parentLocation = new int[2];
        mShoppingCartRly.getLocationInWindow(parentLocation);

        int startLoc[] = new int[2];
        v.getLocationInWindow(startLoc);

        int endLoc[] = new int[2];
        mShoppingCartIv.getLocationInWindow(endLoc);

        float startX = startLoc[0] - parentLocation[0] +v.getWidth()/2;
        float startY = startLoc[1] - parentLocation[1] +v.getHeight()/2;

        float toX = endLoc[0] - parentLocation[0] + mShoppingCartIv.getWidth() / 5;
        float toY = endLoc[1] - parentLocation[1];

        android.graphics.Path path = new android.graphics.Path();
        path.moveTo(startX, startY);
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        mPathMeasure = new PathMeasure(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mShoppingCartRly.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private float[] mCurrentPosition = new float[2];
    private PathMeasure mPathMeasure;
    
    public void  toshopcar(View v){
    }

    
    /**
     * Shared between the tab click listener and MyAdapter2.getView. Its starting value of 0
     * highlights "全部" until onCreate or a tap changes it.
     */
    private int selectedPosition=0;
    /**
     * An inner class, so it reads the activity's topdata and selectedPosition directly and holds
     * no list of its own.
     */
    public class MyAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return topdata.size();
        }
        @Override
        public Object getItem(int position) {
                return topdata.get(position);

        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflated rows keep their views in a ViewHolder tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                convertView =   LayoutInflater.from(context).inflate(
                        R.layout.item_toptab, null);

                holder = new ViewHolder();

                holder.textView = (TextView) convertView.findViewById(R.id.topitem);
            	holder.imageView = convertView.findViewById(R.id.cursor_red);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
                // Every row is restyled on each call, since a recycled row may still carry the red
                // text and visible cursor of a tab that was selected before.
                if(selectedPosition==position){
                	holder.textView.setTextColor(context.getResources().getColor(R.color.red));
                	holder.imageView.setVisibility(View.VISIBLE);
                }else {
					holder.textView.setTextColor(context.getResources().getColor(R.color.text_normal_black));
					holder.imageView.setVisibility(View.GONE);
				}
                holder.textView.setText(topdata.get(position).getName());
            return convertView;
        }
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
        public class ViewHolder {
           public LinearLayout layout;
            public TextView textView;
            public View imageView;
        }
    }
    /*获取分类数据*/
    private void getCategorydata() {
        String url=Path.categoryAddress;
        MyApplication.getNetUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
                return;
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                final String json = arg0.result;
                try {
                    JSONObject js = new JSONObject(json);
                    Gson gson = new Gson();
                    allcategorydata = gson.fromJson(js.optString("list"),new TypeToken<List<CatecoryBean>>(){}.getType());
                    CatecoryBean bean=new CatecoryBean();
                    bean.setName("全部");
                    bean.setId("");
                    topdata.add(bean);
                    topdata.addAll(allcategorydata);
                    adapter=new MyAdapter2();
                    toplist.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
   
}
