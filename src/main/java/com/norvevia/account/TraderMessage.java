/*
 * Holds one set of trading and login settings as plain mutable properties: integer flags, strings,
 * booleans and one byte. Each property except idleType has a getter and a setter, and the setters
 * store their argument without checks or conversion. Until a setter is called, strings are null,
 * ints are 0 and booleans are false, except mtExchLoginNumber, which starts as an empty string.
 * toString writes the settable fields into one bracketed line, and three trade values have fixed
 * initial values and only getters.
 */
package com.norvevia.account;

/**
 * The class is final and has no constructor of its own, so instances begin with the defaults
 * listed in the field initialisers.
 */
public final class TraderMessage {
  private int accTypeFlag;
  private String accTypeList;
  private String accTypeSelect;
  private String addInfoData;
  private int agreeIdle;
  private String choicePwd;
  private int choicePw;
  private boolean showAccPassFlag;
  private String electronicSignPrompt;
  private String electronicTreaty;
  private String eVersion;
  private int defaultLoginType;
  private int departFlag;
  /**
   * Stored as a byte, so callers must narrow wider values themselves; for example,
   * setDefaultAccType((byte) 200) stores −56.
   */
  private byte defaultAccType;
  private int delistedWarning;
  private String exchDepartName;
  private String exchDepartId;
  private String exchMoneyBillno;
  private String idleList;
  private String idleListName;
  private int idleIncome;
  private boolean hideAccFlag;
  private int imsiFlag;
  private String ipInfos;
  private String key;
  private int loginInfoFlag;
  private String loginType;
  private int loginTypeFlag;
  private String loginTypeSelect;
  private String marginTrade;
  private String merId;
  private String merName;
  private String stockTrade;
  private int tranferFlag;
  private int areaFlag;
  private int merDownLoad;
  private boolean repoAble;
  private String signPrompt;
  private String telephoneList;
  /**
   * Starts as an empty string rather than null, so getMtExchLoginNumber returns a non-null value
   * until a setter passes null.
   */
  private String mtExchLoginNumber = "";
  private boolean sign;
  private boolean logined;
  private boolean electronicSign;
  private String qsSplash;
  private String updateTime;
  /**
   * This field has no getter or setter here and is read only by toString.
   */
  private String idleType;

  public final int getLoginInfoFlag() {
    return this.loginInfoFlag;
  }

  public final int getAreaFlag() {
    return this.areaFlag;
  }

  public final int getAccTypeFlag() {
    return this.accTypeFlag;
  }

  public final byte getDefaultAccType() {
    return this.defaultAccType;
  }

  public final int getLoginTypeFlag() {
    return this.loginTypeFlag;
  }

  public final int getDefaultLoginType() {
    return this.defaultLoginType;
  }

  public final String getAccTypeList() {
    return this.accTypeList;
  }

  public final String getAccTypeSelect() {
    return this.accTypeSelect;
  }

  public final String getKey() {
    return this.key;
  }

  public final int getImsiFlag() {
    return this.imsiFlag;
  }

  public final String getMerName() {
    return this.merName;
  }

  public final String getMerId() {
    return this.merId;
  }

  public final String getTelephoneList() {
    return this.telephoneList;
  }

  public final String getAddInfoData() {
    return this.addInfoData;
  }

  public final String getExchMoneyBillno() {
    return this.exchMoneyBillno;
  }

  public final String getExchDepartName() {
    return this.exchDepartName;
  }

  public final String getExchDepartId() {
    return this.exchDepartId;
  }

  public final boolean isLogined() {
    return this.logined;
  }

  public final boolean isSign() {
    return this.sign;
  }

  public final int getDelistedWarning() {
    return this.delistedWarning;
  }

  /**
   * Stores the byte as given; no range check is made.
   */
  public final void setDefaultAccType(byte defaultAccType) {
    this.defaultAccType = defaultAccType;
  }

  public final void setDelistedWarning(int delistedWarning) {
    this.delistedWarning = delistedWarning;
  }

  public final void setLoginTypeSelect(String loginTypeSelect) {
    this.loginTypeSelect = loginTypeSelect;
  }

  public final void setRepoAble(boolean repoAble) {
    this.repoAble = repoAble;
  }

  public final String getLoginTypeSelect() {
    return this.loginTypeSelect;
  }

  public final void setAgreeIdle(int agreeIdle) {
    this.agreeIdle = agreeIdle;
  }

  public final void setIdleListName(String idleListName) {
    this.idleListName = idleListName;
  }

  public final void setElectronicSign(boolean electronicSign) {
    this.electronicSign = electronicSign;
  }

  public final String getIdleListName() {
    return this.idleListName;
  }

  public final void setIdleIncome(int idleIncome) {
    this.idleIncome = idleIncome;
  }

  public final void setIdleList(String idleList) {
    this.idleList = idleList;
  }

  public final void setHideAccFlag(boolean hideAccFlag) {
    this.hideAccFlag = hideAccFlag;
  }

  public final String getIdleList() {
    return this.idleList;
  }

  public final void setChoicePw(int choicePw) {
    this.choicePw = choicePw;
  }

  /**
   * Passing null here replaces the empty-string default.
   */
  public final void setMtExchLoginNumber(String mtExchLoginNumber) {
    this.mtExchLoginNumber = mtExchLoginNumber;
  }

  public final void setShowAccPassFlag(boolean showAccPassFlag) {
    this.showAccPassFlag = showAccPassFlag;
  }

  public final int getAgreeIdle() {
    return this.agreeIdle;
  }

  public final void setMerDownLoad(int merDownLoad) {
    this.merDownLoad = merDownLoad;
  }

  public final void setStockTrade(String stockTrade) {
    this.stockTrade = stockTrade;
  }

  public final void setLogined(boolean logined) {
    this.logined = logined;
  }

  public final int getIdleIncome() {
    return this.idleIncome;
  }

  public final void setDepartFlag(int departFlag) {
    this.departFlag = departFlag;
  }

  public final void setMarginTrade(String marginTrade) {
    this.marginTrade = marginTrade;
  }

  public final void setSign(boolean sign) {
    this.sign = sign;
  }

  public final String getMtExchLoginNumber() {
    return this.mtExchLoginNumber;
  }

  public final void setTranferFlag(int tranferFlag) {
    this.tranferFlag = tranferFlag;
  }

  public final void setLoginType(String loginType) {
    this.loginType = loginType;
  }

  public final boolean isRepoAble() {
    return this.repoAble;
  }

  public final void setLoginInfoFlag(int loginInfoFlag) {
    this.loginInfoFlag = loginInfoFlag;
  }

  public final void setIpInfos(String ipInfos) {
    this.ipInfos = ipInfos;
  }

  public final String getStockTrade() {
    return this.stockTrade;
  }

  public final void setAreaFlag(int areaFlag) {
    this.areaFlag = areaFlag;
  }

  public final void setEVersion(String eVersion) {
    this.eVersion = eVersion;
  }

  public final String getMarginTrade() {
    return this.marginTrade;
  }

  public final void setAccTypeFlag(int accTypeFlag) {
    this.accTypeFlag = accTypeFlag;
  }

  public final void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public final String getLoginType() {
    return this.loginType;
  }

  public final void setLoginTypeFlag(int loginTypeFlag) {
    this.loginTypeFlag = loginTypeFlag;
  }

  public final void setSignPrompt(String signPrompt) {
    this.signPrompt = signPrompt;
  }

  public final String getIpInfos() {
    return this.ipInfos;
  }

  public final void setDefaultLoginType(int defaultLoginType) {
    this.defaultLoginType = defaultLoginType;
  }

  public final void setElectronicSignPrompt(String electronicSignPrompt) {
    this.electronicSignPrompt = electronicSignPrompt;
  }

  public final String getEVersion() {
    return this.eVersion;
  }

  public final void setImsiFlag(int imsiFlag) {
    this.imsiFlag = imsiFlag;
  }

  public final void setElectronicTreaty(String electronicTreaty) {
    this.electronicTreaty = electronicTreaty;
  }

  public final String getUpdateTime() {
    return this.updateTime;
  }

  public final void setChoicePwd(String choicePwd) {
    this.choicePwd = choicePwd;
  }

  public final boolean isElectronicSign() {
    return this.electronicSign;
  }

  public final void setQsSplash(String qsSplash) {
    this.qsSplash = qsSplash;
  }

  public final String getSignPrompt() {
    return this.signPrompt;
  }

  public final void setAccTypeList(String accTypeList) {
    this.accTypeList = accTypeList;
  }

  public final String getElectronicSignPrompt() {
    return this.electronicSignPrompt;
  }

  public final void setAccTypeSelect(String accTypeSelect) {
    this.accTypeSelect = accTypeSelect;
  }

  public final String getElectronicTreaty() {
    return this.electronicTreaty;
  }

  public final void setKey(String key) {
    this.key = key;
  }

  public final String getChoicePwd() {
    return this.choicePwd;
  }

  public final void setMerName(String merName) {
    this.merName = merName;
  }

  public final int getChoicePw() {
    return this.choicePw;
  }

  public final void setMerId(String merId) {
    this.merId = merId;
  }

  /**
   * Labels in the output do not always match field names. For example, departFlag is printed as
   * m_isDepart, merDownLoad as isMerDownLoad and qsSplash as qsSpash, so anything that reads this
   * text must match these labels exactly.
   */
  @Override
  public final String toString() {
    // Every value, including key and choicePwd, is written as stored. Null strings appear as
    // "null", and defaultAccType prints as a signed number.
    return "TraderMessage [isMerDownLoad=" + this.merDownLoad + ", m_isDepart=" + this.departFlag
        + ", m_isTranfer=" + this.tranferFlag + ", delistedWarning="
        + this.delistedWarning + ", m_isLoginInfo=" + this.loginInfoFlag
        + ", m_isArea=" + this.areaFlag + ", m_isAccType=" + this.accTypeFlag + ", m_deaultAccType="
        + this.defaultAccType + ", m_isLoginType=" + this.loginTypeFlag + ", m_deaultLoginType="
        + this.defaultLoginType + ", m_AccTypeList=" + this.accTypeList + ", m_AccTypeSelect="
        + this.accTypeSelect + ", loginTypeSelect=" + this.loginTypeSelect + ", key="
        + this.key + ", m_isImsi=" + this.imsiFlag + ", m_merName=" + this.merName
        + ", m_merId=" + this.merId + ", m_telephoneList=" + this.telephoneList
        + ", m_addInfoData=" + this.addInfoData + ", exchMoneyBillno="
        + this.exchMoneyBillno + ", exchDepartName=" + this.exchDepartName + ", exchDepartID="
        + this.exchDepartId + ", m_IsLogined=" + this.logined + ", m_isSign=" + this.sign
        + ", qsSpash=" + this.qsSplash + ", updateTime=" + this.updateTime + ", eVersion="
        + this.eVersion + ", ipInfos=" + this.ipInfos + ", loginType=" + this.loginType
        + ", stockTrade=" + this.stockTrade + ", marginTrade=" + this.marginTrade
        + ", repoAble=" + this.repoAble + ", mtExchloginNumber=" + this.mtExchLoginNumber
        + ", isAgreeIdle=" + this.agreeIdle + ", isIdleIncome=" + this.idleIncome
        + ", isIdleList=" + this.idleList + ", isHideAccFlag=" + this.hideAccFlag
        + ", isShowAccPassFlag=" + this.showAccPassFlag + ", m_choicePWD=" + this.choicePwd
        + ", m_choicePW=" + this.choicePw + ", m_isElectronicSign=" + this.electronicSign
        + ", signPrompt=" + this.signPrompt + ", ElectronicSignPrompt="
        + this.electronicSignPrompt + ", ElectronicTreaty=" + this.electronicTreaty
        + ", idleType=" + this.idleType + "]";
  }

  public final void setTelephoneList(String telephoneList) {
    this.telephoneList = telephoneList;
  }

  public final boolean isHideAccFlag() {
    return this.hideAccFlag;
  }

  public final void setAddInfoData(String addInfoData) {
    this.addInfoData = addInfoData;
  }

  public final boolean isShowAccPassFlag() {
    return this.showAccPassFlag;
  }

  public final String getQsSplash() {
    return this.qsSplash;
  }

  public final void setExchMoneyBillno(String exchMoneyBillno) {
    this.exchMoneyBillno = exchMoneyBillno;
  }

  public final int getMerDownLoad() {
    return this.merDownLoad;
  }

  public final void setExchDepartName(String exchDepartName) {
    this.exchDepartName = exchDepartName;
  }

  public final int getDepartFlag() {
    return this.departFlag;
  }

  public final void setExchDepartId(String exchDepartId) {
    this.exchDepartId = exchDepartId;
  }

  public final int getTranferFlag() {
    return this.tranferFlag;
  }

    /**
     * These three start at "1", 2 and 2, have no setters and are left out of toString, so every
     * instance reports the same values.
     */
    private String tradeVersion = "1";
    private int tradeLevel = 2;
    private int marginLevel = 2;

    /**
     * Always "1", because nothing in the class assigns this field after initialisation.
     */
    public final String getTradeVersion() {
        return this.tradeVersion;
    }

    /**
     * Always 2, for the same reason as getTradeVersion.
     */
    public final int getTradeLevel() {
        return this.tradeLevel;
    }

    /**
     * Always 2; no setter exists for this level either.
     */
    public final int getMarginLevel() {
        return this.marginLevel;
    }
}
