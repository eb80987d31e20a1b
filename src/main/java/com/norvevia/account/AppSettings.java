/*
 * Holds the process-wide trading-client state in one lazily created singleton. That state covers
 * login and trader settings, account vectors, quote-refresh preferences and many plain public
 * fields that other screens read and write directly. initSettings is the entry point: it may wipe
 * a stale uam.db, builds the DAOs, reads the refresh and common-info rows, then calls
 * applyLoginSettings, which copies the TraderMessage row for the current loginType into fields.
 * fillRequest later copies those fields into each outgoing BaseMessage, and the stock-list helpers
 * go through PersistentInfo. clearSession and clearData reset the per-login fields.
 */
package com.norvevia.account;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lthj.exchangestock.FlashGridActv;

import norvevia.BaseMessage;
import norvevia.exch.ui.FrameActiv;
import norvevia.exch.ui.MT_FrameActivity;
import norvevia.exch.ui.TradeLoginActiv;
import norvevia.modules.AppStatusService;

/**
 * Declared final with a protected constructor, so instances come from getInstance or from code in
 * this package.
 */
public final class AppSettings {

    /**
     * Shared instance; null until the first getInstance call, and nothing here resets it.
     */
    private static AppSettings instance = null;

    /**
     * Constructor assignments run after the field initializers below, so they win: loginMode is
     * declared as 0 but each new instance starts with 1, and deviceImei likewise replaces its
     * empty initializer.
     */
    protected AppSettings() {
        this.accountNumber = "";
        this.loginServer = "";
        this.loginMode = 1;
        this.traderName = "";
        this.traderId = "";
        this.fingerprintEnabled = false;
        this.gestureEnabled = false;
        this.deviceImei = "000000000000000";
        this.sessionNo = "";
        this.clientState = 0;
    }

    public static AppSettings getInstance() {
        // Lazy creation with no locking; each later call returns the same object, so state set
        // through one caller is seen by all.
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Returns the index of the first map whose AcntType value has a first byte (default charset)
     * equal to accountType, or -1 when none matches or the vector is empty. For example, entries
     * with AcntType "B" then "A" and accountType (byte) 'A' give 1. Maps without AcntType are
     * skipped, but an empty AcntType string makes getBytes()[0] throw.
     */
    public final int findAccountIndex(Vector accountInfo, byte accountType) {
        int i = accountInfo.size();
        int j = -1;
        for (int k = 0; k < i; k++) {
            Map stockAccountInfo = (Map) accountInfo.elementAt(k);
            if (stockAccountInfo.get("AcntType") != null && stockAccountInfo.get("AcntType").toString().getBytes()[0] == accountType) {
                j = k;
                break;
            }
        }
        return j;
    }

    /**
     * Linear scan for the first map whose Prefix string begins stockCode, so list order decides
     * ties: with Prefix "60" listed before "600", code "600123" returns the "60" entry. prefixList
     * starts null and must be set before this is called; null is returned when nothing matches.
     */
    public final Map findPrefixEntry(String stockCode) {
        int i = this.prefixList.size();
        for (int j = 0; j < i; j++) {
            Map map = (Map) this.prefixList.get(j);
            if (stockCode.startsWith((String) map.get("Prefix"))) {
                return map;
            }
        }
        return null;
    }

    /**
     * Replaces the stored stocker list and the broker version s in one transaction on a fresh
     * PersistentInfo: begin, saveStockers, saveBrokerVersion, commit. Any exception skips
     * commitTransaction, so endTransaction in finally rolls both writes back together and closes
     * the database.
     */
    public final void saveStockerList(Context context, List list, String s) {
        try {
            persistentInfo = new PersistentInfo(context);
            persistentInfo.beginTransaction();
            persistentInfo.saveStockers(list);
            persistentInfo.saveBrokerVersion(s);
            persistentInfo.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            String str = "---PersistentInfo-refreshStockerListAndSave-e=" + e;
        } finally {
            persistentInfo.endTransaction();
        }
    }

    public final void fillRequest(BaseMessage baseMessage) {
        // Uses the field selectedAccountIndex, so callers must set it to a valid index into
        // accountVector first.
        fillRequest(baseMessage, selectedAccountIndex);
    }

    /**
     * Copies four session fields into the message (orderType to acnt, clientType to mktType,
     * priceType to sessionId, quantityUnit to pswd), then takes the account map at the given
     * index; the parameter hides the field of the same name.
     */
    public final void fillRequest(BaseMessage baseMessage, int selectedAccountIndex) {
        baseMessage.acnt = this.orderType;
        baseMessage.mktType = this.clientType;
        baseMessage.sessionId = this.priceType;
        baseMessage.pswd = this.quantityUnit;

        // With no accounts loaded, stkType and stkAcnt keep whatever the message held; otherwise
        // an index outside the vector throws from elementAt, and a map lacking AcntType or StkAcnt
        // throws on toString.
        if (this.accountVector != null && this.accountVector.size() > 0) {
            Map stockAccountInfo = (Map) this.accountVector.elementAt(selectedAccountIndex);
            baseMessage.stkType = stockAccountInfo.get("AcntType").toString();
            // stockAccount is also kept on this object, so it reflects the account most recently
            // put into a request.
            this.stockAccount = stockAccountInfo.get("StkAcnt").toString();
            baseMessage.stkAcnt = this.stockAccount;
        }
    }

    /**
     * Mirrors the flag into AppStatusService.pendingLogin so the two match right after this call.
     */
    public final void setServiceRunning(boolean serviceRunning) {
        this.serviceRunning = serviceRunning;
        if (serviceRunning == true) {
            AppStatusService.pendingLogin = true;
        } else {
            AppStatusService.pendingLogin = false;
        }
    }

    public final boolean isServiceRunning() {
        return this.serviceRunning;
    }

    /**
     * Returns the stocker names flagged "1" in the column picked by loginType: "0" (any case)
     * reads stockTrade and "1" reads marginTrade. Any other value leaves the column empty; the
     * malformed query then fails inside getStockerNames, which prints the error and returns an
     * empty list, so the result is an empty array. Null is returned when loginType is null or
     * another step here throws.
     */
    public final String[] loadStockArray(Context context) {
        String[] result = null;
        try {
            persistentInfo = new PersistentInfo(context);
            String whereClause = "";
            if ("0".equalsIgnoreCase(loginType)) {
                whereClause = "stockTrade"; // 现货
            } else if(loginType.equalsIgnoreCase("1")) {
                whereClause = "marginTrade"; // 融资
            }

            List stockNames = persistentInfo.getStockerNames(whereClause);
            result = new String[stockNames.size()];
            for (int i = 0; i < stockNames.size(); ++i) {
                result[i] = (String) stockNames.get(i);
            }
        } catch (Exception localException2) {
            String str = "---PersistentInfo-getStockArray-e=" + localException2;
        }
        return result;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns false only when tradeLevel is 1 and marginLevel is 2; every other pair yields true,
     * including the defaults 2 and 2 and, for example, tradeLevel 1 with marginLevel 1.
     */
    public final boolean isTradeLevelAllowed() {
        boolean result = true;
        if (tradeLevel == 1) {
            if(marginLevel == 2) {
                result = false;
            } else if (marginLevel == 1) {
            }
        }

        return result;
    }

    /**
     * Reloads settings from storage and must run before applyLoginSettings, which needs the
     * loginConfig built here. Everything after the database check sits in one try, so a failure at
     * any step stops the remaining steps and is only printed.
     */
    public final void initSettings() {
        // Cleared first so no results from a previous load survive the reload.
        cache.clear();

        /*
        * 判断是否需要删除databases下面的文件
        * 如果数据库升级 则需要删除数据库，重新创建
        */
        if(FlashGridActv.instance != null) {
            SQLiteDatabase database = null;
            // The databases directory path is built under /data/data from
            // TradeConstants.accountTypeValue; this check runs only while FlashGridActv.instance
            // exists.
            String dbPath = "/data/data/" + TradeConstants.accountTypeValue + "/databases/";
            //判断是否已经有了 uam.db
            try {
                // Opens uam.db read-only only if the file exists; a missing file or a failed open
                // leaves database null and skips the version check.
                database = (new File(dbPath + "uam.db")).exists()
                        ? SQLiteDatabase.openDatabase(dbPath + "uam.db", null, SQLiteDatabase.OPEN_READONLY) : null;
            } catch(Exception e) {
                String output = "db file " + dbPath + "uam.db" + "no found!";
                database = null;
            }
            // 如果数据库没有打开，或者id=16则认为是最新版本，此时不需要清除数据库。直接创建即可。
            if(database != null && database.isOpen())
            {
                int version = 0;
                version = database.getVersion();
                // 16 is the version UamDbHelper opens uam.db with. A file stamped with any other
                // version except -1 has every file in the databases directory deleted, so the next
                // helper open creates the tables again through onCreate; a file never versioned
                // reports 0 and is deleted too.
                if(version != -1 && version != 16)
                {
                    //数据库升级了，先删除
                    try {
                        File dir = new File("/data/data/" + TradeConstants.accountTypeValue + "/databases");
                        // listFiles gives null when the directory cannot be listed, which the null
                        // check covers; each delete result is ignored.
                        File[] files = dir.listFiles();
                        if (files != null && files.length > 0)
                        {
                            for (int i = 0; i < files.length; i++) {
                                files[i].delete();
                            }
                        }
                    } catch (Exception e) {
                        System.out.println("---文件未找到---"  + e);
                    }
                }

                try{
                    // The read-only handle is closed whether or not the files were deleted.
                    database.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        try {
            // Picks the first live activity in a fixed order (TradeLoginActiv, FlashGridActv,
            // FrameActiv, MT_FrameActivity) as the Context for the DAOs; when none exists, null is
            // passed.
            Activity activity = null;
            if(TradeLoginActiv.instance != null) {
                activity = TradeLoginActiv.instance;
            } else if(FlashGridActv.instance != null) {
                activity = FlashGridActv.instance;
            } else if (FrameActiv.instance != null) {
                activity = FrameActiv.instance;
            } else if(MT_FrameActivity.instance != null) {
                activity = MT_FrameActivity.instance;
            }

            loginConfig = new TraderMessageDao(activity);
            quoteConfig = new AccountStore(activity);
            requestParams = new AccountLoginHelper();

            // 查询行情刷新设置信息
            Map refreshInfo = quoteConfig.loadRefreshSettings();
            // The four refresh fields change only for a non-empty row map; otherwise they keep
            // their previous values, null on first load.
            if(refreshInfo != null && refreshInfo.size() > 0) {
                quoteRefreshRate = (String) refreshInfo.get("quotRefreshRate");
                capitalDefault = (String) refreshInfo.get("capitalDefault");
                screenDefaultTime = (String) refreshInfo.get("screenDefaultTime");
                screenDefaultType = (String) refreshInfo.get("screenDefaultType");
            }

            // 查询登录信息
            Map loginInfo = loginConfig.loadCommInfo();
            if(loginInfo != null && loginInfo.size() > 0) {
                // Boolean.parseBoolean is true only for "true" ignoring case, so any other stored
                // text gives false; a missing key throws on toString and aborts the rest of
                // initSettings.
                agreeExceptions = Boolean.parseBoolean(loginInfo.get("isAgreeExceptions").toString());
                firstTimeLaunch = Boolean.parseBoolean(loginInfo.get("isFirstTime").toString());
                agreeLocation = Boolean.parseBoolean(loginInfo.get("isAgreeLocation").toString());

                // 交易类型
                if(loginInfo.get("loginType") == null || "".equalsIgnoreCase(loginInfo.get("loginType").toString())) {
                    // Null or empty loginType falls back to "0", which loadStockArray maps to the
                    // stockTrade column.
                    loginType = "0";
                } else {
                    // Trimmed, so a stored " 1 " becomes "1" and matches the "1" checks elsewhere.
                    loginType = loginInfo.get("loginType").toString().trim();
                    String s = "this.loginType=" + loginType;
                }

                // 登录界面的样式
                if(loginInfo.get("indexPageStyle") == null){
                    indexStyle = "0";
                }else{
                    // A null style resets indexStyle to "0", a blank one keeps the previous value,
                    // and otherwise the untrimmed stored text is used.
                    boolean hasNotStyle = ((String)loginInfo.get("indexPageStyle")).trim().length()>0;
                    if(hasNotStyle){
                        indexStyle = loginInfo.get("indexPageStyle").toString();
                    }
                }
            }

            // Runs last because it reads the loginType set just above.
            applyLoginSettings();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the TraderMessage row for the current loginType through loginConfig, so
     * initSettings must have run first. With no row, AccountLoginHelper.resetSession() is called
     * and no field here changes.
     */
    public final void applyLoginSettings() {
        TraderMessage tm = loginConfig.loadRecordByLoginType(loginType);

        if( tm != null ) {
            // 登陆信息
            idleListName = tm.getIdleListName();
            // A non-blank idleListName goes to AccountLoginHelper.parseLoginResponse instead of
            // the field copies below, which then keep their prior values.
            if(idleListName != null && !"".equals(idleListName.trim()))
                AccountLoginHelper.parseLoginResponse(idleListName, null);
            else {
                this.agreeIdle              = tm.getAgreeIdle();
                this.timeoutSeconds         = tm.getIdleIncome();
                // Integer.parseInt throws NumberFormatException for non-numeric or null text; from
                // initSettings that is caught there, but the assignments after this line are then
                // skipped.
                this.retryCount             = Integer.parseInt(tm.getIdleList());
                this.pageCount              = tm.getDelistedWarning();
                this.orderLimit             = tm.getLoginInfoFlag();
                this.areaFlag               = tm.getAreaFlag();
                this.maxQuantity            = tm.getAccTypeFlag();
                this.defaultAccType         = tm.getDefaultAccType();
                this.accountType            = tm.getLoginTypeFlag();
                this.tradeMode              = tm.getDefaultLoginType();
                this.accTypeList            = tm.getAccTypeList();
                this.loginServer            = tm.getIpInfos();
                this.loginMode              = tm.getChoicePw();
                this.traderName             = tm.getMerName();
                this.telephoneList          = tm.getTelephoneList();
                this.departFlag             = String.valueOf(tm.getDepartFlag());
                this.sessionNo              = tm.getChoicePwd();
                this.hideAccFlag            = tm.isHideAccFlag();
                this.addInfoData            = tm.getAddInfoData();
                this.fingerprintEnabled     = tm.isHideAccFlag();
                this.gestureEnabled         = tm.isShowAccPassFlag();
                this.tradeVersion           = tm.getTradeVersion();
                this.electronicSign         = tm.isElectronicSign();
                this.signPrompt             = tm.getSignPrompt();
                this.electronicSignPrompt   = tm.getElectronicSignPrompt();
                this.electronicTreaty       = tm.getElectronicTreaty();
                this.transferFlag           = String.valueOf(tm.getTranferFlag());
                this.merDownLoad            = tm.getMerDownLoad() == 1;
                this.tradeLevel             = tm.getTradeLevel();
                this.marginLevel            = tm.getMarginLevel();
                this.updateTime             = tm.getUpdateTime();
            }
            // These fields and TradeConstants.orderDate are copied from any row found, whichever
            // branch ran above.
            this.traderId       = tm.getMerId();
            this.merchantId     = tm.getMerId();
            this.accountNumber  = tm.getLoginTypeSelect();
            this.loginUrl       = tm.getEVersion();
            this.departName     = tm.getExchDepartName();
            this.departId       = tm.getExchDepartId();
            TradeConstants.orderDate = tm.getKey();
            this.stockTrade     = tm.getStockTrade();
            this.marginTrade    = tm.getMarginTrade();
        } else {
            AccountLoginHelper.resetSession();
        }
    }

    /**
     * Replaced on every saveStockerList and loadStockArray call; only the latest instance is kept.
     */
    private PersistentInfo persistentInfo;
    /**
     * requestParams, loginConfig and quoteConfig stay null until initSettings builds them.
     */
    private AccountLoginHelper requestParams;
    private TraderMessageDao loginConfig;
    private AccountStore quoteConfig;

    public static String pickedDate = null;
    public byte defaultAccType;
    public String secretKey;
    public String marginRefreshInfo;
    public boolean firstTimeLaunch;
    public boolean agreeExceptions;
    public String exchangeCode;
    public Vector acntInfoList;
    public Vector marketList;
    public byte tradeType;
    public String quoteRefreshRate;
    public String capitalDefault;
    public String screenDefaultTime;
    public String screenDefaultType;
    public String userId;
    public String marketCode;
    public boolean agreeLocation;
    public ArrayList requestList;
    public Vector accountList;
    public List pendingOrders = new ArrayList<>();
    public boolean isLocked;
    public boolean autoLogin;
    public int sequence;
    public String lastSyncTime;
    public String priceLabel;
    public String stockTrade;
    public String feedbackContent;
    public String password;
    public String authToken;
    public String remark;
    public String orderType;
    public String contactInfo;
    public String clientType;
    public String priceType;
    public String quantityUnit;
    /**
     * Index into accountVector used by the one-argument fillRequest.
     */
    public int selectedAccountIndex;
    public int branchLevel;
    public String stockAccount;
    /**
     * Account maps read by fillRequest, which expects AcntType and StkAcnt keys in each;
     * clearSession sets it to null.
     */
    public Vector accountVector;
    public Vector tradeHistory;
    public String queryCode;
    public Vector stockQuotes;
    public Vector quoteList;
    public String stockCode;
    public String signKey;
    public String capitalMode;
    public String marginTrade;
    public List priceAlerts;
    public List alertList;
    public String[] stockCodes;
    public String updateTime;
    public String idleListName;
    public String exchangeName;
    public String userIdValue;
    public String accountStatus;
    public String telephoneList;
    public int screenWidth;
    public int screenHeight;
    public String tradeAccount;
    public List stockList;
    /**
     * Emptied by initSettings and by clearData.
     */
    public HashMap cache = new HashMap<>();
    /**
     * Overwritten by initSettings from indexPageStyle when that stored value is non-blank.
     */
    public String indexStyle = "0";
    private short idleTime = 15;
    private int dataLimit = 12480;
    public String addInfoData = "";
    public String stockAssocVersion = "";
    private int clientState = 0;
    public boolean needRelogin = false;
    /**
     * Must be filled before findPrefixEntry, which reads it without a null check.
     */
    public List prefixList = null;
    public int orderLimit = 0;
    public int retryCount = 2;
    public int pageCount = 3;
    public int agreeIdle = 0;
    public int timeoutSeconds = 0;
    public int areaFlag = 0;
    public int maxQuantity = 0;
    public int accountType = 0;
    public String tradeVersion = "1";
    public int tradeMode = 1;
    /**
     * The constructor overrides this to 1, and applyLoginSettings later sets it from getChoicePw.
     */
    public int loginMode = 0;
    public String accountLabel = "";
    public String deviceImei = "";
    public boolean autoRefresh = true;
    public String supportPhone = "";
    public String serverMessage = "";
    public String resultMessage = "";
    public boolean hideAccFlag = true;
    public boolean electronicSign = true;
    public String phoneNumber = "";
    public String signPrompt = "";
    public String electronicSignPrompt = "";
    public String electronicTreaty = "";
    public boolean showMarket = false;
    /**
     * Private and written only through setServiceRunning, so AppStatusService.pendingLogin stays
     * in step with it.
     */
    private boolean serviceRunning = false;
    public boolean showQuote = false;
    public Activity currentActivity = null;
    public String accountNumber = "";
    public String transferFlag = "";
    public String fundStates = null;
    public String sessionKey = null;
    public Object lockObject = null;
    public boolean keepAlive = false;
    public Activity mainActivity = null;
    public String quoteServer = "";
    /**
     * Selects the tradermessage row in applyLoginSettings and the stocker column in
     * loadStockArray; "0" and "1" are the values this class acts on.
     */
    public String loginType = "0";
    public List marketAccounts = new ArrayList<>();
    public int pageIndex = 0;
    /**
     * With marginLevel, decides isTradeLevelAllowed; both default to 2, so it returns true until
     * applyLoginSettings sets them.
     */
    public int tradeLevel = 2;
    public int marginLevel = 2;
    public List orderRecords = new ArrayList<>();
    public List stockCodeList;
    public boolean merDownLoad = false;
    public int pendingCount = 0;
    public String loginUrl = "";
    public String departId = "";
    public String departName = "";
    public String departFlag = "";
    public String accTypeList = "";
    public String merchantId = "";
    public String loginServer;
    public String traderName;
    public String traderId;
    public boolean fingerprintEnabled;
    public boolean gestureEnabled;
    public String sessionNo;

    public static String sessionId;
    public String loginDeptNo = "";
    public String currentStockCode = "";
    public String selectedAuthType = "";
    public String selectedAccType = "";
    public String tradeConfigJson = "";
    public String tradeNo = "";
    public String marketCodeVersion = "";
    public String localMarketCodeVersion = "";
    public String branchCode = "";
    public String loginMessage = "";
    public String loginTypeHint = "";
    public String marketName = "";
    public String transferableCap = "";
    public String tradeUrl = "";
    public String availableCap = "";
    public String channelType = "";
    public String defaultPath = "";
    public String deviceToken = "";
    public String lastRefreshInfo = "";
    public String skinType = "0";
    public String orderFlag = "";
    public int loginCount = -1;
    public int defaultMarket;
    public int defaultMarketType;
    public int refreshInterval;
    public int loginRetryCount;
    public int loginStatus;
    public int positionCount;
    public boolean debugLog;
    public boolean xctRegistered;
    public boolean loggedIn;
    public boolean securitiesLoggedIn;
    public boolean showNotice = true;
    public List notices;
    public List favoriteStocks;
    public List recentStocks;
    public List positionList;
    public List orderList;
    /**
     * Set by setLastEntrust and cleared by clearSession.
     */
    public Object currentOrder;
    public Object accountData;

    /**
     * Forgets the login and the data of the trade session (logout or a finished trade run).
     */
    public final void clearSession() {
        // Only per-login fields reset here; settings loaded by initSettings, such as loginType and
        // the refresh values, stay in place.
        isLocked = false;
        loggedIn = false;
        securitiesLoggedIn = false;
        accountVector = null;
        lockObject = null;
        orderType = null;
        loginDeptNo = "";
        notices = null;
        positionList = null;
        orderList = null;
        currentOrder = null;
        accountData = null;
    }

    /**
     * clearSession plus the cached lists of the last queries.
     */
    public final void clearData() {
        // clearSession runs first, so everything it resets is also reset here.
        clearSession();
        cache.clear();
        favoriteStocks = null;
        recentStocks = null;
        loginStatus = 0;
    }

    /** Keeps the last idle-product order. */
    public final void setLastEntrust(norvevia.exch.request.EntrustRequest request) {
        // Stored as currentOrder, which clearSession sets back to null.
        currentOrder = request;
    }

}
