/*
 * Shows the verification details of one role, either the user's personal identity or one
 * institution entity chosen by index. onCreate parses the "default_role" extra. A value of -1
 * selects RoleManagementActivity.personalRole, and any other value indexes
 * RoleManagementActivity.userEntityList. The chosen entity's detail entries are copied into a
 * fixed-order list, which DetailsAdapter renders as label/value rows, masking phone and ID
 * numbers. onResume then fills the picture-upload prompt and, for institutions, the audit status.
 * It depends on the entity fields that onCreate sets, and the upload link opens
 * DomesticInstitutionsPhotoActivity for the same entity.
 */
package com.welnozo.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.entity.EntityDetails;
import com.entity.MyUserEntitys;
import com.ui.CircularProgress;
import com.utils.LocalUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 认证信息
 */
public class RoleDetailsActivity extends BaseAfterLoginActivity {

    private View navBar;
    private TextView tv_title;
    private RelativeLayout back_layout;
    private LinearLayout layoutRoot;
    private CircularProgress progressBar;
    private List<EntityDetails> details;
    private ListView listView;
    private DetailsAdapter adapter;
    /**
     * Parsed "default_role" value: -1 means the personal role, and any other value is an index
     * into RoleManagementActivity.userEntityList. onResume branches on it the same way onCreate
     * does.
     */
    private int position;
    /**
     * Taken from whichever entity onCreate loaded, and sent as "entityid" to the upload screen.
     */
    private String entityId;
    /**
     * Set only when position is -1, while roleEntity is set only otherwise. onResume reads only
     * the one that matches position.
     */
    private MyUserEntitys personalRole;
    private MyUserEntitys roleEntity;
    private Context context = RoleDetailsActivity.this;
    /**
     * Set to "0" only when the personal entity has an IDCard entry. Otherwise it stays null and is
     * forwarded to the upload screen as is.
     */
    private String idCardOrPassport;
    private TextView constantText;
    private TextView uploadText,auditText;

    /**
     * Must run after setContentView, since every lookup searches the inflated activity layout. The
     * adapter is created empty here and receives its rows at the end of onCreate.
     */
    private void initViews() {
        layoutRoot = (LinearLayout) findViewById(R.id.activity_role_details_layout);
        progressBar = (CircularProgress) layoutRoot.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        navBar = findViewById(R.id.navBar_Layout);
        tv_title = (TextView) navBar.findViewById(R.id.tv_title);
        tv_title.setText("认证信息");
        back_layout = (RelativeLayout) navBar.findViewById(R.id.btn_back);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        adapter = new DetailsAdapter(context);
        listView = (ListView) layoutRoot.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        
        constantText = (TextView) layoutRoot.findViewById(R.id.tv_constant); // 不变文字
        uploadText = (TextView) layoutRoot.findViewById(R.id.tv_lan); // 上传
        auditText = (TextView) layoutRoot.findViewById(R.id.tv_audit); //审核状态
        
        // The extras are read when the click happens, so they carry the entityId and
        // idCardOrPassport values that onCreate assigned after this listener was attached.
        uploadText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putCharSequence("entityid", entityId); //机构id
				bundle.putCharSequence("IDCardOrPassport", idCardOrPassport);
				Intent intent = new Intent(context,
						DomesticInstitutionsPhotoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
        	
        });

    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_details);
        // A missing extra or a value that Integer.parseInt cannot read makes onCreate throw before
        // any view is filled.
        String defaultRole = getIntent().getExtras().getString("default_role");
        
        position = Integer.parseInt(defaultRole); //传递的role值
        details = new ArrayList<EntityDetails>();
        initViews();
        
        if(position == -1){
        	//个人信息
        	Log.e("mPosition", defaultRole);
        	// Each array slot fixes a row's display position: Name, then Mobile, then IDCard. For
        	// example, entity details in the order [IDCard, Name] still display as Name, Mobile,
        	// IDCard.
        	EntityDetails infoValues[] = new EntityDetails[3];

        	personalRole = RoleManagementActivity.personalRole; //个人信息
        	entityId = personalRole.getEntityId(); //实体id
        	String infoKey = "";
        	// Only the Name and IDCard keys are copied. If a key appears twice, the later entry
        	// overwrites its slot.
        	for (int i = 0; i < personalRole.getEntityDetails().size(); i++) {
        		EntityDetails d = personalRole.getEntityDetails().get(i);
        		infoKey = d.getInfoKey();  //获取到key
        		
        		if (infoKey.equals("Name")) {
        			EntityDetails details = new EntityDetails();
        			details.setInfoKey("Name"); //姓名
        			details.setInfoValue(d.getInfoValue());
        			infoValues[0] = details; // 姓名
        		}
        		if (infoKey.equals("IDCard")) {
        			idCardOrPassport = "0"; // 标识 0 是身份证
        			EntityDetails details = new EntityDetails();
        			details.setInfoKey("IDCard"); //身份证号
        			details.setInfoValue(d.getInfoValue());
        			infoValues[2] = details; // 身份证号
        		}
        	}
        	// The Mobile row is always present and comes from the locally stored "oldMobile"
        	// value, not from the entity's details.
        	EntityDetails details = new EntityDetails();
        	details.setInfoKey("Mobile");	
        	details.setInfoValue(LocalUserInfo.getInstance(context).getUserInfo("oldMobile"));
        	infoValues[1] = details; // 手机号
			// Slots of missing keys are left out, so the list holds at most 3 rows here and 10
			// for an institution.
			for (int i = 0; i < infoValues.length; i++) {
				if (infoValues[i] != null) {
					this.details.add(infoValues[i]);
				}
			}
			
			System.out.println("姓名：" + infoValues[0]);
			System.out.println("手机号：" + infoValues[1]);
			System.out.println("身份证号：" + infoValues[2]);
			
        }else{
        	//机构信息
        	EntityDetails infoValues[] = new EntityDetails[10];
        	// The index is used unchecked, so a position outside the list throws
        	// IndexOutOfBoundsException.
        	roleEntity = RoleManagementActivity.userEntityList.get(position); //机构信息
        	entityId = roleEntity.getEntityId(); //实体id
        	String infoKey = "";
            // Each recognised key has its own slot (0–9) in the order it is tested here, and a
            // repeated key keeps its last value. Keys not tested here are dropped.
            for(int i = 0; i < roleEntity.getEntityDetails().size(); i++ )
            {
            	EntityDetails d = roleEntity.getEntityDetails().get(i);
            	infoKey = d.getInfoKey();
            	if(infoKey.equals("EnterpriseName")){ //企业名称
            		EntityDetails details=new EntityDetails();
            		details.setInfoKey("EnterpriseName");
            		details.setInfoValue(d.getInfoValue());
            		infoValues[0] = details;
            	}
            	
            	if(infoKey.equals("LegalPersonName")){ //法人代表姓名
            		EntityDetails details=new EntityDetails();
            		details.setInfoKey("LegalPersonName");
            		details.setInfoValue(d.getInfoValue());
            		infoValues[1] = details;
            	}
            	
            	if(infoKey.equals("LegalPersonIDCard")){ //法人代表身份证号
            		EntityDetails details=new EntityDetails();
            		details.setInfoKey("LegalPersonIDCard");
            		details.setInfoValue(d.getInfoValue());
            		infoValues[2] = details;
            	}

                if(infoKey.equals("BusinessLicense")){ //营业执照编号
                	EntityDetails details=new EntityDetails();
            		details.setInfoKey("BusinessLicense");
            		details.setInfoValue(d.getInfoValue());
            		infoValues[3] = details;
            	}
                
                if(infoKey.equals("OrganizationCode")){ //组织机构代码编号
                	EntityDetails details=new EntityDetails();
            		details.setInfoKey("OrganizationCode");
            		details.setInfoValue(d.getInfoValue());
            		infoValues[4] = details;
            	}
                
                if(infoKey.equals("RegistrationNumber")){ //税务登记号
                	EntityDetails details=new EntityDetails();
            		details.setInfoKey("RegistrationNumber");
            		details.setInfoValue(d.getInfoValue());
            		infoValues[5] = details;
            	}
                
                if(infoKey.equals("RegistrationAddress")){ //企业注册地址
                	EntityDetails details=new EntityDetails();
            		details.setInfoKey("RegistrationAddress");
            		details.setInfoValue(d.getInfoValue());
            		infoValues[6] = details;
            	}
                
                if(infoKey.equals("RegistrationDate")){ //成立日期
                	EntityDetails details=new EntityDetails();
            		details.setInfoKey("RegistrationDate");
            		details.setInfoValue(d.getInfoValue());
            		infoValues[7] = details;
            	}
                
                if(infoKey.equals("OperatingPeriod")){ //营业期限
                	EntityDetails details = new EntityDetails();
            		details.setInfoKey("OperatingPeriod");
            		details.setInfoValue(d.getInfoValue());
            		infoValues[8] = details;
            	}
                
                if(infoKey.equals("RegisteredCapital")){ //注册资本
                	EntityDetails details = new EntityDetails();
            		details.setInfoKey("RegisteredCapital");
            		details.setInfoValue(d.getInfoValue());
            		infoValues[9] = details;
            	}
            	
            }
            // Same fixed-slot layout as the personal branch: rows follow the key order checked
            // above, and absent keys are left out.
            for (int i = 0; i < infoValues.length; i++) {
    			if (infoValues[i] != null) {
    				details.add(infoValues[i]);
    			}
    		}
        }
       
        
        
        
        // setData stores this same list reference, so the adapter shows exactly the rows built
        // above. notifyDataSetChanged then redraws the list with them.
        adapter.setData(details);
		listView.setAdapter(adapter);
    	adapter.notifyDataSetChanged();
        
    }

    @Override
    protected void onResume() {
    	// This runs after onCreate and again on every return, for example from the upload screen.
    	// The texts are recomputed from the in-memory entity objects, which are not reloaded here.
    	super.onResume();
    	if(position == -1){
    		// Only the exact string "false" counts as not uploaded. For the personal role, any
    		// other value hides the prompt, while an institution shows an "uploaded" text instead.
    		if(personalRole.getHavePicture().equals("false")){
        		constantText.setText("资料图片未上传,去");
        		uploadText.setText("上传");
        	}else{
        		constantText.setVisibility(View.GONE);
        	}
    	}else{
    		if(roleEntity.getHavePicture().equals("false")){
        		constantText.setText("资料图片未上传,去");
        		uploadText.setText("上传");
        	}else{
        		constantText.setText("资料图片已上传");
        	}
    		//状态
    		if (Integer.parseInt(roleEntity.getStatus()) == 0) {
				auditText.setText("审核中");
			} else if (Integer.parseInt(roleEntity.getStatus()) == 1) {
				auditText.setText("审核通过");
			} else if (Integer.parseInt(roleEntity.getStatus()) == 2) {
				auditText.setText("审核驳回");
			}
    	}
    }
    
    
    /**
     * Binds the list of EntityDetails to rows of item_role_details_listview, turning each info key
     * into a display label.
     */
    class DetailsAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		/**
		 * Starts empty, so getCount returns 0 until setData is called.
		 */
		private List<EntityDetails> details = new ArrayList<EntityDetails>();

		public DetailsAdapter(Context mContext) {
			this.context = mContext;
			inflater = LayoutInflater.from(mContext);
		}

		/**
		 * Keeps the caller's list rather than a copy, so the caller must call notifyDataSetChanged
		 * after changing it.
		 */
		public void setData(List<EntityDetails> details) {
			this.details = details;
		}

		@Override
		public int getCount() {
			return details.size();
		}

		@Override
		public Object getItem(int position) {
			return details.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids of their own, so the row position doubles as the id.
			return position;
		}
		
		@SuppressLint("SetTextI18n")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EntityDetails details = this.details.get(position);
			ViewHolder holder = null;
			// The first use of a row view inflates it and caches its two TextViews in a ViewHolder
			// tag. Recycled views reuse that holder instead of searching again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_role_details_listview, null);
				holder.keyText = (TextView) convertView
						.findViewById(R.id.tv_infoKey);
				holder.valueText = (TextView) convertView
						.findViewById(R.id.tv_infoValue);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The switch matches on the raw info key. RegisteredCapital is the only case that
			// appends a unit suffix to its value.
			switch (details.getInfoKey()){
			case "EnterpriseName": //公司名称
				holder.keyText.setText("公司名称");
        		holder.valueText.setText( details.getInfoValue());
				break;
			case "LegalPersonName": //法人代表姓名
				holder.keyText.setText("法人代表姓名");
        		holder.valueText.setText( details.getInfoValue());
				break;
			case "LegalPersonIDCard": //法人代表身份证号
				holder.keyText.setText("法人代表身份证号");
        		holder.valueText.setText( details.getInfoValue());
				break;
			case "BusinessLicense": //营业执照编号
				holder.keyText.setText("营业执照编号");
        		holder.valueText.setText(details.getInfoValue());
				break;
			case "OrganizationCode": // 组织机构代号证编号
				holder.keyText.setText("组织机构代号证编号");
        		holder.valueText.setText( details.getInfoValue());
				break;
			case "RegistrationNumber": //税务登记号
				holder.keyText.setText("税务登记号");
        		holder.valueText.setText( details.getInfoValue());
				break;
			case "RegistrationAddress": //企业注册地址
				holder.keyText.setText("企业注册地址");
        		holder.valueText.setText( details.getInfoValue());
				break;
			case "RegistrationDate": //成立日期
				holder.keyText.setText("成立日期");
        		holder.valueText.setText( details.getInfoValue());
				break;
			case "OperatingPeriod": //营业期限
				holder.keyText.setText("营业期限");
        		holder.valueText.setText( details.getInfoValue());
				break;
			case "RegisteredCapital": //注册资本
				holder.keyText.setText("注册资本");
        		holder.valueText.setText( details.getInfoValue()+"万元");
				break;
			case "Name": //姓名
				holder.keyText.setText("姓名");
        		holder.valueText.setText( details.getInfoValue());
				break;
			case "Mobile": //手机号
				holder.keyText.setText("手机号");
				// The masking keeps characters 0–2 and 7–10 and replaces the middle with four
				// stars, so "abcdefghijk" becomes "abc****hijk". A value shorter than 11
				// characters makes substring throw.
				String frontMobile = details.getInfoValue().substring(0, 3); //截取前三位
				String afterMobile = details.getInfoValue().substring(7, 11); //截取后四位
        		holder.valueText.setText(frontMobile + "****" + afterMobile);
				break;
			case "IDCard": //身份证号
				holder.keyText.setText("身份证号");
				// A 15-character number keeps indices 0–3 and 11–14 around eight stars. Any other
				// length is handled as an 18-character number, keeping 0–3 and 14–17 around eleven
				// stars, and a value shorter than 18 makes substring throw.
				if(details.getInfoValue().length() == 15){
					String front =  details.getInfoValue().substring(0, 4); //截取前四位
					String after = details.getInfoValue().substring(11, 15); //截取后四位
					holder.valueText.setText(front + "********" +after);
				}else{
					String front =  details.getInfoValue().substring(0, 4); //截取前四位
					String after = details.getInfoValue().substring(14, 18); //截取后四位
					holder.valueText.setText(front + "***********" +after);
				}
				break;
			// Sets neither text, so the row keeps whatever its view already displayed.
			case "Passport": //护照
				break;
			// Any key not listed above is shown with a placeholder label and its raw value. The
			// rows built in onCreate only use listed keys.
			default:
				holder.keyText.setText("空标签");
        		holder.valueText.setText( details.getInfoValue());
				break;
			}
			
			
			return convertView;
		}
		
    	/**
    	 * Holds the key and value TextViews of one row so that recycled views skip the
    	 * findViewById calls.
    	 */
    	class ViewHolder{
    		TextView keyText,valueText;
    	}
    	
    }
    
}
