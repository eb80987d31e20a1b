/*
 * List adapter that shows saved trading accounts from a list of maps. getView inflates one row
 * layout, caches its child views in a ViewHolder, and fills them from the keys at indexes 0, 1, 2,
 * 4, 5 and 6. It turns a stored image string into a bitmap and shows a delete button only when
 * deleteFlag is "1". AccountDeleteListener then edits the adapter's data and the stored accounts,
 * and LoginCallback.updateTraderButton finishes each row.
 */
package norvevia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.account.AppSettings;
import com.norvevia.account.AccountStore;
import com.norvevia.account.ThemeStyleHolder;
import com.norvevia.account.TraderMessageDao;
import com.norvevia.account.LoginCallback;

import java.util.List;
import java.util.Map;

import norvevia.skin.MainActivity;

public final class AccountAdapter extends BaseAdapter {
	/**
	 * getView reads indexes 0, 1 and 2 as text, 4 as image string, 5 as login type and 6 as auth
	 * type, so the array needs at least seven entries.
	 */
	private String[] keys;
	private int layoutRes;
    /**
     * Package-visible so AccountDeleteListener can read and remove rows.
     */
    List data;
    private int[] viewIds;
    private LayoutInflater inflater;
    // 主题样式绑定
    private ThemeStyleHolder binder = new ThemeStyleHolder();
    /**
     * "1" shows a delete button on each row; "0" and any other value leave it hidden.
     */
    private String deleteFlag;
    
    /**
     * Used by AccountDeleteListener to delete an account, and passed to updateTraderButton for
     * each row.
     */
    AccountStore imageHelper;
    TraderMessageDao accountHelper;
    private LoginCallback dataHelper;

    public AccountAdapter(Context context, String deleteFlag, List<Map<String, Object>> data, int layoutRes, 
    		String[] keys, int[] viewIds) {

        this.viewIds = viewIds;
        this.data = data;
        this.layoutRes = layoutRes;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.keys = keys;
        this.deleteFlag = deleteFlag;
        imageHelper = new AccountStore(context);
        accountHelper = new TraderMessageDao(context);
        dataHelper = new LoginCallback();
    }


    public final ThemeStyleHolder getBinder() {
		return binder;
	}


    /**
     * 获得数据的数目
     * @return 返回数据数目
     */
	@Override
	public final int getCount() {
		return this.data.size();
	}


	/**
	 * 获得一项
	 * @return 返回这项
	 */
	@Override
	public final Object getItem(int position) {
		// Always null, so row data has to be read from the data list by position.
		return null;
	}


	/**
	 * 获得一项的ID
	 * @param position 数据索引
	 * @return 索引
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 获得一个Item的视图
	 * @param position 数据索引
	 * @param convertView 修改的视图
	 * @param parent 父视图
	 * @return 返回更新好的视图
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if (convertView == null) {
        	holder = new ViewHolder(this);
        	convertView = inflater.inflate(layoutRes, null);
        	holder.traderName = (TextView)convertView.findViewById(MainActivity.getResourceId("xct_lthj_user_traderName", "id"));
        	holder.departName = (TextView)convertView.findViewById(MainActivity.getResourceId("xct_lthj_user_departName", "id"));
        	holder.accText = (TextView)convertView.findViewById(MainActivity.getResourceId("xct_lthj_user_accText", "id"));
        	holder.authType = (TextView)convertView.findViewById(MainActivity.getResourceId("xct_lthj_user_authtype", "id"));
        	holder.accImage = (ImageView) convertView.findViewById(MainActivity.getResourceId("xct_lthj_id_accmanager2_currentacc_iview_qsspash", "id"));
        	holder.deleteButton = (Button)convertView.findViewById(MainActivity.getResourceId("xct_lthj_user_delete", "id"));
        	// Hidden when the row is first inflated; it is shown during binding only when
        	// deleteFlag is "1".
        	holder.deleteButton.setVisibility(View.GONE);
        	holder.traderStatus = (TextView)convertView.findViewById(MainActivity.getResourceId("xct_lthj_traderSta", "id"));
        	holder.loginType = (TextView)convertView.findViewById(MainActivity.getResourceId("xct_lthj_id_accmanager2_currentacc_tview_logintype", "id"));
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }

        
        
        if (!this.deleteFlag.equals("0")) { // 0是普通，1是账户管理界面
            if (this.deleteFlag.equals("1")) { // 显示删除按钮
            	holder.deleteButton.setVisibility(View.VISIBLE);
            	// A fresh listener per bind captures the current position, so a recycled row
            	// deletes the row it now shows.
            	holder.deleteButton.setOnClickListener(new AccountDeleteListener(this, position));
            }
        }
        
        holder.traderName.setText((CharSequence) ((Map<String, Object>) data.get(position)).get(keys[0]));
        holder.departName.setText((CharSequence) ((Map<String, Object>) data.get(position)).get(keys[1]));
        holder.accText.setText((CharSequence) ((Map<String, Object>) data.get(position)).get(keys[2]));
        String accImageByte = (String) ((Map<String, Object>) data.get(position)).get(keys[4]);
        String loginTypeStr = (String) ((Map<String, Object>) data.get(position)).get(keys[5]);
        // Only "1", after trimming, shows the margin-trading label; any other value or null hides
        // it.
        if (loginTypeStr != null)
        {
        	if ("1".equals(loginTypeStr.trim()))
        	{
        		loginTypeStr = "融资融券";
        		holder.loginType.setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		loginTypeStr = "";
        		holder.loginType.setVisibility(View.GONE);
        	}
        } else {
        	loginTypeStr = "";
        	holder.loginType.setVisibility(View.GONE);
        }
        holder.loginType.setText(loginTypeStr);
        
        String authTypeValues = (String) ((Map<String, Object>) data.get(position)).get(keys[6]);
        // The auth value must not be null. For "key:SMS" the label shows the part after the first
        // colon, and for "a:b:c" it shows "b".
        if(authTypeValues.indexOf(":") != -1) {
        	String authTypes[] = authTypeValues.split(":", -1);
        	holder.authType.setVisibility(View.VISIBLE);
        	holder.authType.setText("验证方式:" + authTypes[1]);
        } else {
        	holder.authType.setVisibility(View.GONE);
        }

        // 绑定主题属性
        binder.applyStyles(convertView);
        
        if(accImageByte!=null){
        	try{
	            // 将其转化为字节并解码为图片
	            if(!("".equals(accImageByte))){
	            	// The string holds one character per image byte, and ISO-8859-1 maps each
	            	// character back to a byte from 0 to 255. An empty string is skipped, and
	            	// bytes that cannot be decoded give a null bitmap.
	            	byte[] data = accImageByte.getBytes("ISO-8859-1");
	    	        Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);   
	    	        holder.accImage.setImageBitmap(image);  
	            }
	        }catch (Exception e) {
	        	e.printStackTrace();
			}
        }
        
        // Runs last with the holder so the remaining row state is set from the account list after
        // the fields above.
        LoginCallback.updateTraderButton(position, AppSettings.getInstance().accountList, 
        		data, keys, imageHelper, holder);
    	return convertView;
	}
}
