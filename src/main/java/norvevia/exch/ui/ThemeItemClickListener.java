/*
 * Applies the theme a user taps in the theme list and marks it as the only chosen row. A row with
 * no theme package path under from[2] installs the bundled resource APK; otherwise SkinManager
 * switches to that path. The tapped row's from[1] flag becomes "true", every other row's becomes
 * "false", and the adapter is told to redraw.
 */
package norvevia.exch.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.norvevia.account.ApkInstaller;

import java.util.List;
import java.util.Map;

import norvevia.adapter.MapListAdapter2;
import norvevia.skin.SkinManager;

/**
 * theme的item被点击时响应的事件
 */
final class ThemeItemClickListener implements OnItemClickListener
{
    private ThemeChangeActiv activity;

    /**
     * 初始化
     * @param af ThemeChangeActiv实例
     */
    ThemeItemClickListener(ThemeChangeActiv af)
    {
        this.activity = af;  
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, 
            int position, long id) 
    {
        MapListAdapter2 adapter = (MapListAdapter2)parent.getAdapter();
        // getData must return the list of row maps; the flags are changed in place, so
        // notifyDataSetChanged is enough to show them.
        List<Map<String, String>> list = (List<Map<String, String>>) adapter.getData();
        Map<String, String> map = list.get(position);
        
        if (TextUtils.isEmpty(map.get(activity.from[2])) ) {  // 没有theme包路径时使用资源包
            ApkInstaller installer = new ApkInstaller(activity);
            installer.installApk("Xct2nd_Res.apk");
            map.put(activity.from[1], "true");
        } else {
            SkinManager.getInstance().switchSkin(activity, (String) map.get(activity.from[2]));
            map.put(activity.from[1], "true");
        }
        
        final int length = list.size();
        for(int i = 0; i < length; i++) {
            if (i != position) {
                list.get(i).put(activity.from[1], "false");
            }
        }
        adapter.notifyDataSetChanged();
    }

}
