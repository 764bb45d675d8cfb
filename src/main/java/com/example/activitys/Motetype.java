/*
 * Lets the user pick up to three categories from a server-supplied list and returns the chosen
 * ones to the caller. onCreate requests the category lists (action 1) and reads the preselected
 * names mm1..mm3 and usettype from the launching intent. When the lists arrive, onActionSuccess
 * fills the grid from the list that usettype picks and matches items against mm1..mm3 to pre-check
 * them. The grid's click handler keeps selectedCount in step with each item's checked flag. The
 * "over" button turns checked grid positions into a comma list, sends it as type_id (action 0) and
 * returns the positions as int extras.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.home.ModifyUserInfoServlet;
import com.example.homeuser.UserTypeListServlet;

import common.CommonAdapter;
import common.ViewHolder;

import fragments.MainFragment_USER;

import java.util.ArrayList;
import java.util.List;

import my.test.models_app.R;

import tools.ParseHelper;
import tools.Utils;

public class Motetype extends  BaseActivity implements OnActionListener{
	private LinearLayout motetop ;
	private TextView  over;
	private LinearLayout moteback;
	private GridView gridview;
	/**
	 * Number of categories currently chosen. Clicks stop adding once it reaches 3, and choosing
	 * "默认" sets it straight to 3 so nothing else can be added.
	 */
	private int selectedCount;
	/**
	 * mm1..mm3 are compared with each item's text in convert; each is set to null after its first
	 * match so later rebinds don't count it again.
	 */
	private String mm1;//默认参数
    private String  mm2;//默认参数
    private String  mm3;//默认参数
	/**
	 * Values 1 to 4 choose which parsed list fills the grid; any other value leaves the grid
	 * empty.
	 */
	private int usettype;
	/**
	 * The click handler scans this list for "默认" handling; cases 2 to 4 point it at the list they
	 * display.
	 */
	private ArrayList<String> array=new ArrayList<String>();
	private ArrayList<String> array1=new ArrayList<String>();
	private ArrayList<String> array2=new ArrayList<String>();
	private ArrayList<String> users=new ArrayList<String>();
	CommonAdapter<ModeType>
	adapter;
	String []moty;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mote_type);
		// The response handler uses gridview and over, which are looked up further down in this
		// method.
		ActionGet action = new ActionGet(1, Utils.MoJieServletClass.userTypeListServlet);
		action.setOnActionListener(this);
		action.startAction();
		motetop=(LinearLayout)findViewById(R.id.motetop);
		motetop.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		over=(TextView)findViewById(R.id.over);
		moteback=(LinearLayout)findViewById(R.id.moteback);
		Intent intent=getIntent();
		mm1=intent.getStringExtra("mm1");
		mm2=intent.getStringExtra("mm2");
		mm3=intent.getStringExtra("mm3");
		System.out.println(mm1+"lll"+mm2+"lll"+mm3);
		
		// An absent mm2 or mm3 becomes "", so the suffix step later turns it into the bare suffix,
		// e.g. "模特" for usettype 1, which matches no item unless one has that exact text.
		if(mm2==null){
			mm2="";
		}
		if(mm3==null){
			mm3="";
		}
		usettype=intent.getIntExtra("usettype", 0);
		moteback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		gridview=(GridView)findViewById(R.id.gridview_mote);
	}
	@Override
	public void onActionFailed(int actionId, int status) {
		
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam response) {
		switch (actionId) {
		case 0:
			// Answers the type_id update that the over button sends.
			ModifyUserInfoServlet modify =ParseHelper.parsonUserInfoServlet(response.getObject().toString());
			if (modify.getStatus() == 1 && modify.getMsg() != null) {
				Utils.MyToast(this,modify.getMsg());
			}
			break;
		case 1:
			UserTypeListServlet user=ParseHelper.parsonUsertype(response.getObject().toString());
			if(user.getMote()!=null){
			 array=user.getMote();
			}
			if(user.getSheying()!=null){
			 array1=user.getSheying();
			}
			if(user.getHuazhuang()!=null){
			 array2=user.getHuazhuang();
			}
			if(user.getYonghu()!=null){
			  users=user.getYonghu();
			}
			
			
			// This list backs the grid and is read again by the over handler, so each item's
			// checked flag is the selection that gets submitted.
			final ArrayList<ModeType> lstImageItem = new ArrayList<ModeType>();
			switch (usettype) {
			case 1:
				if(array!=null){
				 for (int i = 0; i < array.size(); i++) {
						ModeType map = new ModeType();
						map.setType(array.get(i));
						lstImageItem.add(map);
					}
				  // Item text carries a role suffix, so the preselected names get it too: for
				  // usettype 1, "平面" becomes "平面模特", while "默认" stays as it is.
				  if(mm1.equals("默认")){
					  mm1="默认";
				  }else  if(!mm1.endsWith("模特")){
					  mm1+="模特";
				  } 
				  if(!mm2.endsWith("模特")){
					  mm2+="模特";
				  }
				  if(!mm3.endsWith("模特")){
					  mm3+="模特";
				  }
				}
				break;
			case 2:
				if(array1!=null){
				 array=array1;
				 for (int i = 0; i < array1.size(); i++) {
						ModeType map = new ModeType();
						map.setType(array1.get(i));
						lstImageItem.add(map);
					}
				if(mm1.equals("默认")){
					mm1="默认";
			      }else if(!mm1.endsWith("摄影师")){
			    	  mm1+="摄影师";
			      } 
				if(!mm2.endsWith("摄影师")){
					  mm2+="摄影师";
				  }
				if(!mm3.endsWith("摄影师")){
					  mm3+="摄影师";
				  }
			  }
				break;
			case 3:
				if(array2!=null){
				 array=array2;
				 for (int i = 0; i < array2.size(); i++) {
						ModeType map = new ModeType();
						map.setType(array2.get(i));
						lstImageItem.add(map);
					}
				 if(mm1.equals("默认")){
					    mm1="默认";
				    }else if(!mm1.endsWith("化妆")){
				    	mm1+="化妆";
				    } 
				  if(!mm2.endsWith("化妆")){
					  mm2+="化妆";
				   }
				  if(!mm3.endsWith("化妆")){
					  mm3+="化妆";
				   }
				}
				break;
			case 4:
				if(users!=null){
				 array=users;
				 for (int i = 0; i < users.size(); i++) {
						ModeType map = new ModeType();
						map.setType(users.get(i));
						lstImageItem.add(map);
					}
				  // Case 4 adds no suffix, so mm2 and mm3 must already match the item text
				  // exactly.
				  if(mm1.equals("默认")){
					  mm1="默认";
				 }
				}
				break;
			default:
				break;
			}
			
			 // Created with no data; the list is attached through setmDatas after the adapter is
			 // set on the grid.
			 adapter =new CommonAdapter<ModeType>(this, null, R.layout.item_mote) {

				@Override
				public void convert(final ViewHolder helper, final ModeType item) {
	    			helper.setText(R.id.radioBtn1, item.getType(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CheckBox mCheckBox=(CheckBox) v;
							// Below the cap: a newly checked box is counted, an unchecked one is
							// subtracted. For example, with A and B chosen (count 2), checking C
							// makes it 3.
							if(selectedCount < 3){//  最多只可以选择三个
							if(mCheckBox.isChecked()){
								 // "默认" is only accepted as the first choice; it then uses up the
								 // whole cap.
								 if( mCheckBox.getText().equals("默认")&&selectedCount==0){
									  item.setChecked(true);
									  for (int i = 1; i < array.size(); i++) {
										  if(mCheckBox.getText().equals(array.get(i))){
											  item.setChecked(false);
											  mCheckBox.isChecked();
											  mCheckBox.setChecked(false);
										  }
									}
									  // 选中“默认”后不再允许选择其他类别
									  selectedCount=3;
								   return;
								     } else if(!mCheckBox.getText().equals("默认")){
								    	 item.setChecked(true);
								    	 selectedCount++;
								     }else  if(selectedCount>0&&mCheckBox.getText().equals("默认")){
								    	  mCheckBox.setChecked(false);
								     }
							}else{
								item.setChecked(false);
								selectedCount--;
							}
							}else{
								if(mCheckBox.isChecked()){//  当前是被选中的就取消
									mCheckBox.setChecked(false);	
								} else  if(mCheckBox.getText().equals("默认")){
								 	item.setChecked(false);
								 	selectedCount=0;
								 }else{
									 item.setChecked(false);
									 selectedCount--;
								 }
							}
						}
					});
					
					final CheckBox mCheckBox=	(CheckBox) helper.getView(R.id.radioBtn1);	
					// Items whose text equals mm1, mm2 or mm3 start checked, and each match adds
					// to selectedCount once (a preselected "默认" sets it to 3): GridView binds its
					// first item again on each measure.
					mCheckBox.setChecked(item.isChecked());
					// A preselected "默认" fills the cap, just as a click on it does; other matches
					// take one slot each.
					if (mCheckBox.getText().equals(mm1)) {
						item.setChecked(true);
						if (mCheckBox.isChecked()) {

						} else {
							mCheckBox.setChecked(true);
						}
						if (mm1.equals("默认")) {
							selectedCount=3;
						} else {
							selectedCount++;
						}
						mm1=null;
					}
					if (mm2!=null&&mCheckBox.getText().equals(mm2)) {
						item.setChecked(true);
						if (mCheckBox.isChecked()) {

						} else {
							mCheckBox.setChecked(true);
						}
						selectedCount++;
						mm2=null;
					}
					if (mm3!=null&&mCheckBox.getText().equals(mm3)) {
						item.setChecked(true);
						if (mCheckBox.isChecked()) {

						} else {
							mCheckBox.setChecked(true);
						}
						selectedCount++;
						mm3=null;
					}
	     }};

			gridview.setAdapter(adapter);
			adapter.setmDatas(lstImageItem);
		   adapter.notifyDataSetChanged();
		 final List<String> list = new ArrayList<String>();
		   over.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
		  // Collects list positions, not server ids. With items 0, 2 and 5 checked, type_id is
		  // "0,2,5" and the result carries type1=0, type2=2, type3=5.
		  for (int i = 0; i < lstImageItem.size(); i++) {
				ModeType modeType=lstImageItem.get(i);	 
			  if (modeType.isChecked()) {	
				  list.add(i + "");	
			  }
		   }	
		   StringBuffer sb = new StringBuffer();
			if(list.size() > 0){
			   for (int i = 0; i < list.size(); i++) {
				if (list.size() - 1 == i) {
					sb.append(list.get(i));
				} else {
					sb.append(list.get(i) + ",");
				}
			}
			MainFragment_USER.flag=true;
			ActionGet action = new ActionGet(0,Utils.MoJieServletClass.modifyUserInfoServlet);
			action.setString("user_id", Utils.USERID+"");
			action.setString("type_id", sb+"");
			action.setOnActionListener(Motetype.this);
			action.startAction();
			// Disabled once the request is sent, so a second tap can't submit again before finish.
			over.setEnabled(false);
			String  moteType=sb+"";
			moty= moteType.split("[,]"); 	
		   Intent intent=new Intent();
			// Only one to three positions are turned into extras; the click cap keeps the
			// selection within that range.
			if (moty.length==1) {
		     intent.putExtra("type1", Integer.parseInt(moty[0]));
			}else if(moty.length==2){
			 intent.putExtra("type1", Integer.parseInt(moty[0]));
			 intent.putExtra("type2", Integer.parseInt(moty[1]));
			}else if(moty.length==3){
				 intent.putExtra("type1", Integer.parseInt(moty[0]));
				 intent.putExtra("type2", Integer.parseInt(moty[1]));
				 intent.putExtra("type3", Integer.parseInt(moty[2]));
				 System.out.println(moty.toString());
			}
			setResult(RESULT_OK, intent);
			finish();
			}else{
			   Utils.MyToast(Motetype.this,"请选择类别");
			}
		  }});	
			
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onActionException(int actionId, String msg) {
		
	}

}
