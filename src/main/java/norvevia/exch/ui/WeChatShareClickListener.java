/*
 * Shares a cached image to WeChat. It checks that the WeChat package is installed, decodes
 * cache.png from the activity's cache directory, passes the bitmap to WxShareHelper and then
 * closes the share dialog.
 */
package norvevia.exch.ui;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import norvevia.share.tencent.mm.WxShareHelper;

final class WeChatShareClickListener implements View.OnClickListener
{

    private RRCBQueryActivity activity;

    WeChatShareClickListener( RRCBQueryActivity rrcbQueryActivity )
    {
        activity = rrcbQueryActivity;
    }

    @Override
    public void onClick( View v )
    {
        PackageManager packageManager = activity.getPackageManager();
        try
        {
            // getPackageInfo throws NameNotFoundException when the package is absent, so a toast
            // is shown and the share dialog stays open.
            packageManager.getPackageInfo( "com.tencent.mm", 0 );
        }
        catch ( PackageManager.NameNotFoundException e )
        {
            Toast.makeText( activity, "您的手机未安装微信", Toast.LENGTH_SHORT ).show();
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile( activity.getCacheDir() + "/cache.png" );
        WxShareHelper.getInstance().shareImage( bitmap, false );
        activity.shareDialog.dismiss();
    }

}
