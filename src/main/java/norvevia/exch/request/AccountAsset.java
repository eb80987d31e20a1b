/*
 * Maps a credit-account asset reply onto 28 string fields and builds the JSON request that asks
 * for it. writeBody sends the request, then readBody reads one line, parses it as JSON and copies
 * each required key into its field. Any key that is absent or JSON null aborts parsing with a
 * ProtocolException. sneakyThrow lets that checked exception, and any JSONException, leave
 * readBody although the override declares none. Values stay as the server's text: nothing here
 * converts numbers, and the getters and setters only read or replace those strings.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.http.ProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;
import norvevia.BaseMessage;

/**
 * 资产查询类
 * 
 */
public final class AccountAsset extends BaseMessage {

	/**
	 * All 28 fields stay null until a readBody reaches them. A parse that fails partway leaves the
	 * fields already copied from this reply set and the rest at their previous values.
	 */
	private String prop;// 账户性质
	private String income;// 总资产
	private String incomeRat;// 总盈亏
	private String cash;// 可用资产
	private String mktValue;// 证券市值
	private String frzSecu;// 冻结证券金额
	private String totalDebt;// 总负债
	private String finDebt; // 融资负债
	private String margDebt; // 融券负债
	private String deposit;// 保证金
	private String depositRat;// 保证金可用比
	private String enabDeposit;// 可用保证金
	private String usedDeposit;// 已用保证金
	private String credit;// 授信额度
	private String finEnable;// 可融资
	private String finUsed;// 已融资
	private String margEnable;// 可融券
	private String margUsed;// 已融券
	private String finRate;// 融资利率
	private String margRate;// 融券利率
	private String guaranRat; // 保证金比例
	private String conIncome;// 交易盈亏
	private String conIncomeRat; // 交易盈亏比例
	private String addColMoney;// 可追保
	private String drawColMoney; // 可提取
	private String mktIncome;// 市值盈亏
	private String mktIncomeRat; // 市值盈亏比例
	private String repayEnable; // 还款账户可用金额


	/**
	 * Sets the command code that identifies this request to the base message.
	 */
	public AccountAsset() {
		super();
		commandType = 1705;
	}


	public final String getProp() {
		return prop;
	}

	/**
	 * Every key is mandatory and is checked in a fixed order, Prop first and RepayEnable last, so
	 * the first missing key decides where parsing stops. For example, a reply lacking only Deposit
	 * fills the nine fields before it and throws before DepositRat is read.
	 */
	@Override
	public final void readBody(DataInputStream dis) {
		try {
			JSONObject jb = null;
			// When readLine yields null, the whole block is skipped and readBody returns normally,
			// leaving every field unchanged.
			String body = readLine(dis);
			if (body != null) {
				// A body that is not a JSON object makes this constructor throw JSONException,
				// which the catch below rethrows unchanged.
				jb = new JSONObject(body);
				// isNull is true both when the key is missing and when its value is JSON null, so
				// either case ends the parse in the same way.
				if (!jb.isNull("Prop")) {
					prop = jb.getString("Prop");
				} else {
					// The message text is identical for every key, so finding which key was absent
					// requires the reply text itself.
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				if (!jb.isNull("Income")) {
					income = jb.getString("Income");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				if (!jb.isNull("IncomeRat")) {
					incomeRat = jb.getString("IncomeRat");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				if (!jb.isNull("Cash")) {
					cash = jb.getString("Cash");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				if (!jb.isNull("MktValue")) {
					mktValue = jb.getString("MktValue");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				if (!jb.isNull("FrzSecu")) {
					frzSecu = jb.getString("FrzSecu");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("TotalDebt")) {
					totalDebt = jb.getString("TotalDebt");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("FinDebt")) {
					finDebt = jb.getString("FinDebt");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("MargDebt")) {
					margDebt = jb.getString("MargDebt");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("Deposit")) {
					deposit = jb.getString("Deposit");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("DepositRat")) {
					depositRat = jb.getString("DepositRat");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("EnabDeposit")) {
					enabDeposit = jb.getString("EnabDeposit");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("UsedDeposit")) {
					usedDeposit = jb.getString("UsedDeposit");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("Credit")) {
					credit = jb.getString("Credit");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("FinEnable")) {
					finEnable = jb.getString("FinEnable");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("FinUsed")) {
					finUsed = jb.getString("FinUsed");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("MargEnable")) {
					margEnable = jb.getString("MargEnable");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("MargUsed")) {
					margUsed = jb.getString("MargUsed");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("FinRate")) {
					finRate = jb.getString("FinRate");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}

				if (!jb.isNull("MargRate")) {
					margRate = jb.getString("MargRate");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				//保证金比例
				if (!jb.isNull("GuaranRat")) {
					guaranRat = jb.getString("GuaranRat");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				//交易盈亏
				if (!jb.isNull("ConIncome")) {
					conIncome = jb.getString("ConIncome");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				//交易盈亏比例
				if (!jb.isNull("ConIncomeRat")) {
					conIncomeRat = jb.getString("ConIncomeRat");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				//可追保
				if (!jb.isNull("AddColMoney")) {
					addColMoney = jb.getString("AddColMoney");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				//可提取
				if (!jb.isNull("DrawColMoney")) {
					drawColMoney = jb.getString("DrawColMoney");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				//市值盈亏
				if (!jb.isNull("MktIncome")) {
					mktIncome = jb.getString("MktIncome");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				//市值盈亏比例
				if (!jb.isNull("MktIncomeRat")) {
					mktIncomeRat = jb.getString("MktIncomeRat");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				//还款账户可用金额
				if (!jb.isNull("RepayEnable")) {
					// RepayEnable is the last check; only when it passes have all 28 fields been
					// refreshed from this reply.
					repayEnable = jb.getString("RepayEnable");
				} else {
					throw new ProtocolException(
							"取信用账户资产协议错误");
				}
				
			}
		} catch (Throwable e) {
			// Catching Throwable also covers Errors and the ProtocolExceptions thrown above.
			// sneakyThrow rethrows the same object, so callers see the original type and message
			// rather than a wrapper. The throw keyword only satisfies the compiler, since
			// sneakyThrow never returns.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Builds a flat JSON object from login settings, the fixed phone id and the inherited market,
	 * password and account values, then writes its text as one string. None of the reply fields
	 * take part in the request.
	 */
	@Override
	public final void writeBody(DataOutputStream dos) throws IOException,
			JSONException {
		JSONObject object = new JSONObject();
		// AppSettings is read at write time, so its department and login values must be set before
		// this request is sent.
		object.put("DeptNo", AppSettings.getInstance().loginDeptNo);
		object.put("PhoneNum", TradeConstants.phoneNumber);
		object.put("PhoneID", "2000");
		object.put("MktType", mktType);
		object.put("LoginAcnt", AppSettings.getInstance().loginUrl);
		object.put("Pswd", pswd);
		object.put("Acnt", acnt);
		// Extra is whatever lockObject holds when the request is written; org.json omits the key
		// if that value is null.
		object.put("Extra", AppSettings.getInstance().lockObject);
		String debugText = "----object=" + object.toString();
		StreamIo.writeString(dos, object.toString(), object.toString().length());
	}

	/**
	 * Setters only replace the in-memory text; the next readBody overwrites every field it
	 * reaches.
	 */
	public final void setProp(String prop) {
		this.prop = prop;
	}

	public final String getIncome() {
		return income;
	}

	public final void setIncome(String income) {
		this.income = income;
	}

	public final String getCash() {
		return cash;
	}

	public final void setCash(String cash) {
		this.cash = cash;
	}

	public final String getMktValue() {
		return mktValue;
	}

	public final void setMktValue(String mktValue) {
		this.mktValue = mktValue;
	}

	public final String getFrzSecu() {
		return frzSecu;
	}

	public final void setFrzSecu(String frzSecu) {
		this.frzSecu = frzSecu;
	}

	public final String getTotalDebt() {
		return totalDebt;
	}

	public final void setTotalDebt(String totalDebt) {
		this.totalDebt = totalDebt;
	}

	public final String getFinDebt() {
		return finDebt;
	}

	public final void setFinDebt(String finDebt) {
		this.finDebt = finDebt;
	}

	public final String getMargDebt() {
		return margDebt;
	}

	public final void setMargDebt(String margDebt) {
		this.margDebt = margDebt;
	}

	public final String getDeposit() {
		return deposit;
	}

	public final void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public final String getEnabDeposit() {
		return enabDeposit;
	}

	public final void setEnabDeposit(String enabDeposit) {
		this.enabDeposit = enabDeposit;
	}

	public final String getUsedDeposit() {
		return usedDeposit;
	}

	public final void setUsedDeposit(String usedDeposit) {
		this.usedDeposit = usedDeposit;
	}

	public final String getCredit() {
		return credit;
	}

	public final void setCredit(String credit) {
		this.credit = credit;
	}

	public final String getFinEnable() {
		return finEnable;
	}

	public final void setFinEnable(String finEnable) {
		this.finEnable = finEnable;
	}

	public final String getMargEnable() {
		return margEnable;
	}

	public final void setMargEnable(String margEnable) {
		this.margEnable = margEnable;
	}

	public final String getFinRate() {
		return finRate;
	}

	public final void setConIncome(String conIncome) {
		this.conIncome = conIncome;
	}

	public final String getMargRate() {
		return margRate;
	}

	public final void setAddColMoney(String addColMoney) {
		this.addColMoney = addColMoney;
	}

	public final String getGuaranRat() {
		return guaranRat;
	}

	public final void setDrawColMoney(String drawColMoney) {
		this.drawColMoney = drawColMoney;
	}

	public final String getConIncome() {
		return conIncome;
	}

	public final void setMktIncome(String mktIncome) {
		this.mktIncome = mktIncome;
	}

	public final String getConIncomeRat() {
		return conIncomeRat;
	}

	public final String getAddColMoney() {
		return addColMoney;
	}

	public final String getDrawColMoney() {
		return drawColMoney;
	}

	public final String getMktIncome() {
		return mktIncome;
	}

	public final String getMktIncomeRat() {
		return mktIncomeRat;
	}

	// rethrows any exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T is erased at runtime, and at the call site T is inferred as
		// RuntimeException, so a checked Throwable leaves without a throws clause. The
		// RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
