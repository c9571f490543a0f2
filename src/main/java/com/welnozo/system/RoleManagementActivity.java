/*
 * Lists the user's roles, with the personal one first and then each entity. loadRoles fetches
 * every role for the stored mobile and splits them by type id into the static personalRole and
 * userEntityList, which other screens read and update, and into the instance list roles that backs
 * the adapter. A tap opens RoleDetailsActivity with "default_role" set to -1 for the personal
 * role, or to the entity's index in userEntityList.
 */
package com.welnozo.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.entity.MyUserEntitys;
import com.utils.LocalUserInfo;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.base.BaseApp;
import org.renlerix.framework.net.RxService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;

/**
 * 角色管理界面：个人角色与名下机构，点击查看认证信息
 */
public class RoleManagementActivity extends BaseAfterLoginActivity
{
	/** 个人角色的类型 */
	private static final String PERSONAL_TYPE = "0";

	interface RoleApi
	{
		@GET("passport/roles")
		Observable<List<MyUserEntitys>> getRoles(@Query("mobile") String mobile);
	}

	/**
	 * Shared and static. It is reset on each successful load and stays null when no role has the
	 * personal type. If several roles have that type, the last one wins.
	 */
	public static MyUserEntitys personalRole;
	/**
	 * Non-personal roles in response order. DomesticInstitutionsPhotoActivity flags entries in
	 * this list, and default_role indexes into it.
	 */
	public static List<MyUserEntitys> userEntityList = new ArrayList<MyUserEntitys>();

	private Context context = RoleManagementActivity.this;
	/**
	 * Adapter data: personalRole, if present, at position 0, then userEntityList's entries.
	 */
	private final List<MyUserEntitys> roles = new ArrayList<MyUserEntitys>();
	private RoleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_role_management);
		initNavBar("角色管理");
		ListView listView = (ListView) findViewById(R.id.mListView);
		adapter = new RoleAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				MyUserEntitys role = roles.get(position);
				Intent intent = new Intent(context, RoleDetailsActivity.class);
				// The personal role is matched by identity, while indexOf compares with equals.
				// For example, with a personal role present, list position 2 sends index 1.
				intent.putExtra("default_role", role == personalRole ? "-1" : String.valueOf(userEntityList.indexOf(role)));
				startActivity(intent);
			}
		});
		loadRoles();
	}

	private void loadRoles()
	{
		RxService.createApi(RoleApi.class, BaseApp.getInstance().getBaseUrl())
				.getRoles(LocalUserInfo.getInstance(context).getUserInfo("oldMobile"))
				.compose(RxHelper.<List<MyUserEntitys>>schedulerIoToUi())
				.subscribe(new Subscriber<List<MyUserEntitys>>()
				{
					@Override
					public void onCompleted()
					{
					}

					@Override
					public void onError(Throwable e)
					{
						Toast.makeText(context, "角色信息获取失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(List<MyUserEntitys> result)
					{
						personalRole = null;
						// A new list is assigned rather than the old one cleared, so a reference
						// taken before this load keeps the old entries.
						userEntityList = new ArrayList<MyUserEntitys>();
						for (MyUserEntitys role : result)
						{
							// Type "0" marks the personal role. Calling equals on the constant
							// means a null type id counts as an entity.
							if (PERSONAL_TYPE.equals(role.getTypeId()))
							{
								personalRole = role;
							}
							else
							{
								userEntityList.add(role);
							}
						}
						roles.clear();
						if (personalRole != null)
						{
							roles.add(personalRole);
						}
						roles.addAll(userEntityList);
						// The adapter reads roles directly, so it only needs this notification
						// after the rebuild.
						adapter.notifyDataSetChanged();
					}
				});
	}

	class RoleAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return roles.size();
		}

		@Override
		public Object getItem(int position)
		{
			return roles.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row is reused, and only its name text is set again.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_role_listview, parent, false);
			}
			MyUserEntitys role = roles.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(
					role == personalRole ? "个人角色" : role.getEntityName());
			return convertView;
		}
	}
}
