/*
 * Holds one trading account's login, connection and order values as private fields, each with a
 * getter and setter that store or return the value unchanged. No constructor is declared, so a new
 * instance holds false, 0 or null in every field until a setter runs.
 */
package com.norvevia.account;

/**
 * Holds trading account information.
 */
public final class TradeInfo {

    /**
     * savePassword and autoLogin are independent flags; nothing in this class links them to each
     * other or to the token fields.
     */
    private boolean savePassword;
    private int accNameViewType;
    /**
     * tradeToken, loginToken and sessionId are stored exactly as given; the setters don't trim,
     * check or copy them.
     */
    private String tradeToken;
    private String secCode;
    private String extraData;
    private String accountName;
    private String accId;
    private String marginTrade;
    /**
     * online changes only through setOnline; nothing in this class updates it on its own.
     */
    private boolean online;
    /**
     * maxRetry and accCount have no bounds check, so a negative value is stored as given.
     */
    private int maxRetry;
    private int accCount;
    private String ipAddr;
    private String sessionId;
    private String extraInfo;
    /**
     * lastError and retCode start at 0, so a fresh object can't tell "never set" from a stored 0.
     */
    private int lastError;
    private String brokerId;
    private String brokerName;
    private String accType;
    private String accNumber;
    private String loginTime;
    /**
     * departmentId, accType, accNumber and loginTime are all Strings, so a login time is kept as
     * text and never parsed here.
     */
    private String departmentId;
    private int exchangeType;
    private int queryType;
    private String accCode;
    /**
     * accAlias and accountName are separate fields; setting one leaves the other unchanged.
     */
    private String accAlias;
    /**
     * orderKey and orderValue are set independently; each setter changes only its own field.
     */
    private String orderKey;
    private String orderValue;
    /**
     * maxEntrustCount, fundType, exchangeType, queryType and riskLevel are stored ints with no
     * range checks or clamping.
     */
    private int maxEntrustCount;
    private int fundType;
    private int sequence;
    private int riskLevel;
    private int protocolVersion;
    /**
     * serverPort keeps any int, e.g. 70000, so callers must keep it within the 0 to 65535 port
     * range themselves.
     */
    private int serverPort;
    /**
     * serverAddress and ipAddr are separate Strings; neither setter parses or validates them.
     */
    private String serverAddress;
    private String loginToken;
    private int marketCode;
    /**
     * loginMode is a byte, so callers holding an int must cast: (byte) 130 stores -126, since a
     * byte spans -128 to 127.
     */
    private byte loginMode;
    private int branchCode;
    private String extraMsg;
    private int retCode;
    private boolean autoLogin;

    /**
     * Returns the stored reference; Strings are immutable, so callers can't alter the held value
     * through it.
     */
    public final String getAccNumber() {
        return this.accNumber;
    }

    public final int getMaxEntrustCount() {
        return this.maxEntrustCount;
    }

    public final int getFundType() {
        return this.fundType;
    }

    public final int getSequence() {
        return this.sequence;
    }

    public final int getProtocolVersion() {
        return this.protocolVersion;
    }

    public final int getServerPort() {
        return this.serverPort;
    }

    public final String getServerAddress() {
        return this.serverAddress;
    }

    public final String getLoginToken() {
        return this.loginToken;
    }

    public final int getMarketCode() {
        return this.marketCode;
    }

    public final byte getLoginMode() {
        return this.loginMode;
    }

    public final int getBranchCode() {
        return this.branchCode;
    }

    public final String getExtraMsg() {
        return this.extraMsg;
    }

    public final int getRetCode() {
        return this.retCode;
    }

    public final boolean isAutoLogin() {
        return this.autoLogin;
    }

    public final boolean isSavePassword() {
        return this.savePassword;
    }

    public final String getOrderKey() {
        return this.orderKey;
    }

    public final void setLoginMode(byte loginMode) {
        this.loginMode = loginMode;
    }

    public final void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    public final void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public final void setOnline(boolean online) {
        this.online = online;
    }

    public final int getRiskLevel() {
        return this.riskLevel;
    }

    public final void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final void setAccCount(int accCount) {
        this.accCount = accCount;
    }

    public final void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public final void setSavePassword(boolean savePassword) {
        this.savePassword = savePassword;
    }

    public final String getIpAddr() {
        return this.ipAddr;
    }

    public final void setLastError(int lastError) {
        this.lastError = lastError;
    }

    public final void setAccId(String accId) {
        this.accId = accId;
    }

    public final int getMaxRetry() {
        return this.maxRetry;
    }

    public final void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public final void setMarginTrade(String marginTrade) {
        this.marginTrade = marginTrade;
    }

    public final int getAccCount() {
        return this.accCount;
    }

    public final void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public final void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public final void setAccNameViewType(int accNameViewType) {
        this.accNameViewType = accNameViewType;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final boolean isOnline() {
        return this.online;
    }

    public final String getAccId() {
        return this.accId;
    }

    public final void setMaxEntrustCount(int maxEntrustCount) {
        this.maxEntrustCount = maxEntrustCount;
    }

    public final void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public final String getMarginTrade() {
        return this.marginTrade;
    }

    public final void setFundType(int fundType) {
        this.fundType = fundType;
    }

    public final void setSecCode(String secCode) {
        this.secCode = secCode;
    }

    public final String getAccountName() {
        return this.accountName;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    public final String getExtraInfo() {
        return this.extraInfo;
    }

    public final void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public final void setOrderValue(String orderValue) {
        this.orderValue = orderValue;
    }

    public final String getExtraData() {
        return this.extraData;
    }

    public final void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public final void setAccAlias(String accAlias) {
        this.accAlias = accAlias;
    }

    public final String getSecCode() {
        return this.secCode;
    }

    public final void setMarketCode(int marketCode) {
        this.marketCode = marketCode;
    }

    public final void setAccCode(String accCode) {
        this.accCode = accCode;
    }

    public final String getTradeToken() {
        return this.tradeToken;
    }

    public final void setBranchCode(int branchCode) {
        this.branchCode = branchCode;
    }

    public final void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public final String getOrderValue() {
        return this.orderValue;
    }

    public final void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public final void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public final int getLastError() {
        return this.lastError;
    }

    public final void setAccType(String accType) {
        this.accType = accType;
    }

    public final String getAccAlias() {
        return this.accAlias;
    }

    public final void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public final String getAccCode() {
        return this.accCode;
    }

    public final void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public final int getExchangeType() {
        return this.exchangeType;
    }

    public final void setAccNumber(String accNumber) {
        this.accNumber = accNumber;
    }

    public final int getQueryType() {
        return this.queryType;
    }

    public final void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /**
     * Unset String fields print as null and ints as 0, e.g. a new object yields brokerId=null and
     * accNameViewType=0.
     */
    @Override
    public final String toString() {
        // Prints only the broker, account and department fields plus accNameViewType. Tokens, the
        // session id, secCode, marginTrade, ipAddr and the server endpoint are left out, so
        // adding them here would put them in every log that prints this object.
        return "TradeInfo [brokerId=" + this.brokerId + ", brokerName=" + this.brokerName + ", accType=" + this.accType + ", accNumber=" + this.accNumber + ", loginTime=" + this.loginTime + ", departmentId=" + this.departmentId + ", accNameViewType=" + this.accNameViewType + "]";
    }

    public final String getBrokerId() {
        return this.brokerId;
    }

    public final void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public final String getBrokerName() {
        return this.brokerName;
    }

    public final void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    public final String getAccType() {
        return this.accType;
    }

    public final int getAccNameViewType() {
        return this.accNameViewType;
    }

    public final String getDepartmentId() {
        return this.departmentId;
    }

    public final String getLoginTime() {
        return this.loginTime;
    }

}
