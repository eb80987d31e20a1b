/*
 * Sends user feedback and turns the reply text into resCode and errMsg. execute sets encrypted URL
 * parameters with the feedback function id. writeBody first calls
 * FlashGridActv.instance.collectDeviceInfo(), then sends fields separated by '|'. readBody reads
 * the whole reply as UTF-8 and joins its lines without line breaks.
 */
package norvevia.exch.request;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import lthj.exchangestock.FlashGridActv;

import com.norvevia.account.AppSettings;
import com.norvevia.account.DataPacket;
import com.norvevia.account.TradeConstants;

public final class FeedbackRequest extends DataPacket {

	@Override
	public final void execute() {
		setDataInUrl(true);
		setEncrypted(true);

		String name = "http://login.example/bs_Handler.ashx?pid=dicj&cid=2302&ver=XCT_SF.YC_ANDROID_V2.1.6.140327_Beta&fid=feedback&param=";
		setName(name);
	}

	@Override
	public final void readBody(DataInputStream in) throws IOException {
		StringBuffer sb = new StringBuffer();
		InputStreamReader isr = null;
		BufferedReader br = null;
		String line;
		isr = new InputStreamReader(in, "UTF-8");
		br = new BufferedReader(isr);
		while ((line = br.readLine()) != null) {
			sb.append(line);
		}
		String resCodeString = sb.toString();
		// Only the text before the first '|' is split on '#', and the second-to-last part decides
		// the outcome. Example: "h#v#success#x|..." gives [h,v,success,x], so resCode is 0. The
		// reply needs a '|' and at least two parts, or an index exception is thrown.
		String resStrs[] = resCodeString.substring(0,resCodeString.indexOf("|")).split("#");
		if(resStrs[resStrs.length - 2].equals("success")) {
			super.resCode = 0;
			super.errMsg ="提交成功，感谢您的反馈";
		}
		else {
			String errMessString = "";
			// On failure, errMsg is everything after the last '#' in the whole reply, which can
			// lie after the first '|'.
			errMessString = resCodeString.substring(resCodeString.lastIndexOf("#") + 1);
			super.resCode = 1;
			super.errMsg = errMessString;
		}
		String info = "用户反馈返回："+resCodeString;

	}

	@Override
	public final void writeBody(DataOutputStream out) throws IOException {

		FlashGridActv.instance.collectDeviceInfo();
		// A null or empty traderId is overwritten with "0000" in AppSettings itself, so later
		// requests see that value too.
		if(AppSettings.getInstance().traderId == null||"".equals(AppSettings.getInstance().traderId))
		{
			AppSettings.getInstance().traderId="0000";
		}
		StringBuilder sb = new StringBuilder();
		// actionid and regstate are fixed values. content, contactinfo and saledep come from
		// AppSettings and must be set before sending.
		sb.append("mdn=").append(TradeConstants.phoneNumber).append("|").append("mid=")
				.append(AppSettings.getInstance().traderId).append("|").append("phonetype=")
				.append(TradeConstants.deviceModel).append("|").append("actionid=")
				.append("1000").append("|").append("regstate=").append("-1")
				.append("|").append("content=")
				.append(AppSettings.getInstance().feedbackContent).append("|").append("contactinfo=")
				.append(AppSettings.getInstance().contactInfo).append("|").append("sysver=")
				.append(TradeConstants.osVersion).append("|").append("saledep=")
				.append(AppSettings.getInstance().departName).append("|").append("nettype=")
				.append(TradeConstants.accessPoint).append("|");
		byte bytes[] = sb.toString().getBytes();
		out.write(bytes);
	}
}
