/*
 * Keeps one shared client that sends typed binary requests to a quote server and folds each
 * decoded reply into public state: the server list, menu items and lines, quote pages, block lists
 * and a cache of recent pages. requestPage is the entry point: under the instance lock it checks
 * preconditions and stores per-request parameters in private fields. fetchData then builds the
 * packet with buildRequest from those fields and sends it over a raw socket or an HTTP POST. It
 * passes the length-prefixed reply to handleResponse, which dispatches on the same requestType.
 * Failures are reported through errorMessage rather than through return values, and every request
 * type except 1, 2, 3 and 10 needs connected to be true first.
 */
package com.telrazo.stock.network;

import android.net.Proxy;

import com.telrazo.stock.quote.AccountInfo;
import com.telrazo.stock.quote.BlockInfo;
import com.telrazo.stock.quote.BondInfo;
import com.telrazo.stock.quote.ChannelConfig;
import com.telrazo.stock.quote.CharInfo;
import com.telrazo.stock.quote.ChartInfo;
import com.telrazo.stock.quote.FundInfo;
import com.telrazo.stock.quote.IndexInfo;
import com.telrazo.stock.quote.MarketInfo;
import com.telrazo.stock.quote.NoticeInfo;
import com.telrazo.stock.quote.OrderConfig;
import com.telrazo.stock.quote.PlayerConfig;
import com.telrazo.stock.quote.PointInfo;
import com.telrazo.stock.quote.QuoteTableInfo;
import com.telrazo.stock.quote.ShopInfo;
import com.telrazo.stock.quote.StockDetail;
import com.telrazo.stock.quote.StockListInfo;
import com.telrazo.stock.quote.StockNameInfo;
import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.quote.TradeConfig;
import com.telrazo.stock.data.Choice;
import com.telrazo.stock.data.EmptyItem;
import com.telrazo.stock.data.Option;
import com.telrazo.stock.data.ServiceInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.Vector;

public final class StockClient {
	/**
	 * Created lazily by getInstance on first use and never replaced afterwards.
	 */
	private static StockClient instance = null;
	public String[] names;
	/**
	 * Parallel to names and ids: fetchData takes the host from codes[serverIndex] and the port
	 * from ids[serverIndex], so these arrays must be filled before any request is sent. A
	 * non-empty type 10 reply replaces all three together.
	 */
	public String[] codes;
	public int[] ids;
	public List recent;
	public List favorites;
	/**
	 * Menu options built from a listKind 0 reply to type 16 or 17. In type 17 replies, entries
	 * with a negative id go to lowItems instead.
	 */
	public Option[] items;
	/**
	 * Target of every page-type reply (33 to 38, 48, 49). setCurrentPage swaps it and parks the
	 * previous page in favoritePages.
	 */
	public TechCache currentPage;
	/**
	 * Three page lists refreshed by type 50, chosen by subKind: 0 uses pages, 1 uses sidePages and
	 * any other value uses headPages. The type 50 handler reads headPages[0] and headPages[1], so
	 * that array needs at least two entries when pages or sidePages are refreshed.
	 */
	public TechCache[] pages;
	public TechCache[] sidePages;
	public TechCache[] headPages;
	public BlockInfo[] blocks;
	public ServiceInfo[] boards;
	public StockDetail[] readPages;
	/**
	 * Counts copied from the count field of type 50 replies (subKind 0 and 1) and type 51 replies.
	 */
	public int pageCount;
	public int lineCount;
	public int totalLines;
	/**
	 * Index into codes and ids; fetchData resets it to 0 when it is out of range.
	 */
	public byte serverIndex;
	/**
	 * Chooses the transport: 3, 5, 7 and 9 send over HTTP, and any other value uses the socket.
	 */
	public int selectedId;
	public boolean connected;
	/**
	 * Starts at 17 and is replaced by the login reply's count only while serverName is unset or
	 * "000".
	 */
	public int protocolVersion;
	public String deviceId;
	public String serverName;
	public String userName;
	private String loginName;
	private String loginPassword;
	public String userNameResolved;
	/**
	 * Holds at most five former current pages, with their caches cleared, so findPage can reuse
	 * them by name.
	 */
	public Vector favoritePages;
	public int selectedLine;
	public int selectedLineIndex;
	public boolean lineFlag;
	public String lineText;
	public String lineName;
	public String lineSymbol;
	public String lineMarket;
	public int selectedLowIndex;
	/**
	 * lowItems holds the negative-id options from type 17 replies; lowLines holds lines appended
	 * by listKind 3 replies to type 16.
	 */
	public Option[] lowItems;
	public Choice[] lowLines;
	public Choice[] lines;
	private int lastItemIndex;
	private int lastLineIndex;
	private boolean lowFlag;
	private String lastText;
	private int lastIndex;
	public String errorMessage;
	private ProtocolDecoder codec;
	public byte lastType;
	private byte loginFlag;
	public boolean connecting;
	private Socket socket;
	private DataInputStream input;
	private DataOutputStream output;
	private HttpURLConnection httpConnection;
	/**
	 * Echoed as a 4-byte big-endian prefix on each HTTP body and replaced by the first int of each
	 * fully read HTTP reply.
	 */
	private int sequence;
	/**
	 * Serves two roles: requestPage sets it as a request parameter for types 16 and 17, and
	 * handleResponse reuses it as the number of lines already held before appending new ones.
	 */
	private int modeCount;
	/**
	 * Mode argument for types 16 and 17. Mode 4 is sent as 2 but still makes the type 16 handler
	 * store text into lastText.
	 */
	private byte mode;
	private int modeKey;
	public int count;
	private byte queryFirst;
	private byte querySecond;
	private byte queryThird;
	private byte queryFourth;
	private int lastFundFirst;
	private int lastFundSecond;
	private int lastShopFirst;
	private int lastShopSecond;
	private int lastShopThird;
	private byte subKind;
	private String subName;
	private short subIndex;
	private byte subFlag;
	private byte subType;
	private int subStart;
	private int subCount;
	private int sizeArg;
	/**
	 * Indicator keys and their tables sent with types 37 and 49, then stored on currentPage when
	 * the reply is merged.
	 */
	private byte[] pendingBytes;
	private short[][] pendingTables;
	public EmptyItem[] group;
	/**
	 * The static keys array is parallel to the instance shorts array: getTable returns shorts[i]
	 * for the position i where keys[i] matches.
	 */
	public static byte[] keys;
	public short[][] shorts;
	private byte clientId;
	/**
	 * When false, a type 37 or 49 reply at the cached level replaces only indicator series and
	 * leaves the cached points as they are.
	 */
	private boolean mergeData;
	public boolean nameSet;
	/**
	 * Set whenever pages changes locally or a type 50 reply's list size differs from pages, and
	 * cleared when the sizes agree.
	 */
	public boolean pagesDirty;
	/**
	 * Sliding window of at most 50 type 51 results. pageOffset is the position of allPages[0] that
	 * requestPage uses to compute the next subIndex.
	 */
	public TechCache[] allPages;
	public int pageOffset;
	/**
	 * Set by fetchData. It selects the encoder in buildRequest and the decoder in handleResponse,
	 * and sendOverSocket switches it to 1 when it reconnects.
	 */
	private byte requestType;


	/**
	 * Starts disconnected with no selection (the -1 indices), protocol 17, merging enabled and an
	 * empty page cache.
	 */
	private StockClient() {
		this.selectedId = -1;
		this.connected = false;
		this.protocolVersion = 17;
		this.deviceId = null;
		this.serverName = null;
		this.nameSet = false;
		this.userName = null;
		this.userNameResolved = null;
		this.pagesDirty = false;
		this.favoritePages = new Vector();
		this.selectedLine = -1;
		this.selectedLineIndex = -1;
		this.lineFlag = false;
		this.lineText = null;
		this.lineName = null;
		this.lineSymbol = null;
		this.lineMarket = null;
		this.selectedLowIndex = -1;
		this.lastItemIndex = -1;
		this.lastLineIndex = -1;
		this.lowFlag = false;
		this.lastText = null;
		this.lastIndex = -1;
		this.codec = new ProtocolDecoder();
		this.socket = null;
		this.input = null;
		this.output = null;
		this.httpConnection = null;
		this.sequence = 0;
		this.clientId = 0;
		this.mergeData = true;
		this.connecting = false;
	}

	/**
	 * Linear search for the first option whose order equals the argument. Returns -1 for a null or
	 * empty array or when nothing matches.
	 */
	public static int indexOfItem(Option[] options, int order) {
		if (options == null || options.length <= 0) {
			return -1;
		}
		for (int i = 0; i < options.length; i++) {
			if (options[i].getOrder() == order) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A negative type matches pages of any stock type. Names must match exactly, because compareTo
	 * returns 0 only for equal strings. An empty or null name never matches.
	 */
	private TechCache findPage(byte type, String name) {
		if (name == null || name.length() <= 0) {
			return null;
		}
		int size = this.favoritePages.size();
		for (int i = 0; i < size; i++) {
			TechCache page = (TechCache) this.favoritePages.elementAt(i);
			if (page != null && page.name != null && ((type >= 0 && page.stockType == type) || type < 0)) {
				if (page.name.compareTo(name) == 0) {
					return page;
				}
			}
		}
		return null;
	}

	/**
	 * Lazy creation without a lock, so concurrent first calls could each construct an instance.
	 */
	public static StockClient getInstance() {
		if (instance == null) {
			instance = new StockClient();
		}
		return instance;
	}

	/**
	 * Decodes bs with the decoder for requestType and applies the result to shared state. It
	 * returns false with errorMessage set when the decoded status is non-zero, and true otherwise.
	 * Any exception inside, including the default branch for an unknown type, is replaced by a
	 * fixed message, so the caller never sees the original cause.
	 */
	private boolean handleResponse(byte[] bs) throws Exception {
		// Recorded before decoding, so lastType names the attempted type even when decoding fails.
		this.lastType = this.requestType;
		try {
			switch (this.requestType) {
				case 1:
				case 2:
				case 3: {
					// Types 1, 2 and 3 share the AccountInfo layout and differ only in decoder. A
					// non-zero status clears connected, so later non-login requests are refused
					// until a login succeeds.
					AccountInfo account;
					if (this.requestType == 1) {
						account = this.codec.decodeStatus(bs);
					} else if (this.requestType == 2) {
						account = this.codec.decodeSimpleStatus(bs);
					} else {
						account = this.codec.decodeAck(bs);
					}
					if (account.status != 0) {
						this.errorMessage = account.text;
						this.connected = false;
						return false;
					}
					this.connected = true;
					this.loginFlag = account.loginFlag;
					// Server identity is accepted from the reply only on first contact (no name,
					// or the "000" placeholder). In that case the protocol version also comes from
					// the reply.
					if (this.serverName == null || this.serverName.equals("000")) {
						this.nameSet = true;
						this.protocolVersion = account.count;
						this.serverName = account.name;
					}
					this.count = account.index;
					// Only a successful type 2 reply copies loginName into userNameResolved; type
					// 3 leaves it unchanged.
					if (this.requestType == 2) {
						this.userNameResolved = this.loginName;
					}
					break;
				}
				case 5: {
					// Rebuilds boards from parallel arrays indexed alike (codes, names, symbols,
					// matrix, labels and so on). A reply with no codes leaves the previous boards
					// untouched.
					QuoteTableInfo quoteTable = this.codec.decodeQuoteTable(bs);
					if (quoteTable.status != 0) {
						this.errorMessage = quoteTable.text;
						return false;
					}
					int size;
					if (quoteTable.codes == null) {
						size = 0;
					} else {
						size = quoteTable.codes.length;
					}
					if (size > 0) {
						this.boards = new ServiceInfo[size];
						for (int i = 0; i < size; i++) {
							this.boards[i] = new ServiceInfo();
							this.boards[i].setStatus(quoteTable.codes[i]);
							this.boards[i].setName(quoteTable.names[i]);
							this.boards[i].setCode(quoteTable.symbols[i]);
							// A board's options come from its matrix row: id 0, order from
							// matrix[i][j] and name from labels[i][j]. A missing row leaves the
							// board with null options.
							if (quoteTable.matrix != null && quoteTable.matrix[i] != null) {
								Option[] options = new Option[quoteTable.matrix[i].length];
								for (int j = 0; j < quoteTable.matrix[i].length; j++) {
									options[j] = new Option();
									options[j].setId(0);
									options[j].setOrder(quoteTable.matrix[i][j]);
									options[j].setName(quoteTable.labels[i][j]);
								}
								this.boards[i].setOptions(options);
							} else {
								this.boards[i].setOptions((Option[]) null);
							}
							this.boards[i].setKind(quoteTable.entryKinds[i]);
							this.boards[i].setUrl(quoteTable.titles[i]);
							this.boards[i].setIcon(quoteTable.tags[i]);
							this.boards[i].setDesc(quoteTable.units[i]);
							this.boards[i].setLevel(quoteTable.flagsI[i]);
							this.boards[i].setCount(quoteTable.counts[i]);
						}
					}
					break;
				}
				case 10: {
					StockNameInfo stockNames = this.codec.decodeNameList(bs);
					if (stockNames.status != 0) {
						this.errorMessage = stockNames.text;
						return false;
					}
					// An empty name list keeps the previous server lists, so fetchData still has a
					// host and port.
					if (stockNames.names != null && stockNames.names.length > 0) {
						int length = stockNames.names.length;
						this.names = new String[length];
						this.codes = new String[length];
						this.ids = new int[length];
						this.names = stockNames.names;
						this.codes = stockNames.symbols;
						this.ids = stockNames.codes;
					}
					break;
				}
				case 16: {
					// The listKind of the reply picks the target. 0 replaces items, 1 appends to
					// lines, 3 appends to lowLines, and any other kind sets a single caption text.
					MarketInfo market = this.codec.decodeMarketInfo(bs);
					if (market.status != 0) {
						this.errorMessage = market.text;
						this.connected = false;
						return false;
					}
					int size;
					if (market.prices == null) {
						size = 0;
					} else {
						size = market.prices.length;
					}
					if (size > 0) {
						// A new item list clears line selection and lines, because those belong to
						// the previous items.
						if (market.listKind == 0) {
							this.lineFlag = false;
							this.items = new Option[size];
							this.selectedLineIndex = -1;
							this.lines = null;
							this.lineText = null;
						} else if (market.listKind == 1) {
							this.lineFlag = market.enabled;
							// modeCount now holds the existing length, and new entries go after
							// it. With 4 old lines and 3 received, lines grows to 7 and the new
							// ones fill slots 4 to 6.
							this.modeCount = this.lines != null ? this.lines.length : 0;
							Choice[] oldLines = this.lines;
							this.lines = new Choice[(this.modeCount + size)];
							if (this.modeCount > 0) {
								System.arraycopy(oldLines, 0, this.lines, 0, this.modeCount);
							}
						} else if (market.listKind == 3) {
							this.lowFlag = market.enabled;
							this.modeCount = this.lowLines != null ? this.lowLines.length : 0;
							Choice[] oldLowLines = this.lowLines;
							this.lowLines = new Choice[(this.modeCount + size)];
							if (this.modeCount > 0) {
								System.arraycopy(oldLowLines, 0, this.lowLines, 0, this.modeCount);
							}
						}
						for (int i = 0; i < size; i++) {
							if (market.listKind == 0) {
								this.items[i] = new Option();
								this.items[i].setId(market.codes[i]);
								this.items[i].setOrder(market.prices[i]);
								this.items[i].setName(market.names[i]);
							} else if (market.listKind == 1) {
								this.lines[this.modeCount + i] = new Choice();
								this.lines[this.modeCount + i].setId(market.prices[i]);
								this.lines[this.modeCount + i].setOrder(market.volumes[i]);
								this.lines[this.modeCount + i].setName(market.names[i]);
							} else if (market.listKind == 3) {
								this.lowLines[this.modeCount + i] = new Choice();
								this.lowLines[this.modeCount + i].setId(market.prices[i]);
								this.lowLines[this.modeCount + i].setOrder(market.volumes[i]);
								this.lowLines[this.modeCount + i].setName(market.names[i]);
							} else if (this.mode == 4) {
								this.lastText = market.names[i];
								if (this.lastText == null || this.lastText.length() <= 0) {
									this.lastText = "    " + this.lowLines[this.lastLineIndex].getName().trim();
								}
							} else {
								this.lineText = market.names[i];
								if (this.lineText == null || this.lineText.length() <= 0) {
									this.lineText = "    " + this.lines[this.selectedLineIndex].getName().trim();
								}
							}
						}
						// Drops every item whose order appears as the id of some item, and any
						// item whose order is 16878. For example, with items (id 0, order 5) and
						// (id 5, order 9), the first is dropped because an item has id 5, and the
						// second is kept.
						if (market.listKind == 0) {
							Vector vector = new Vector();
							for (int i = 0; i < this.items.length; i++) {
								if (countItemsById(this.items[i].getOrder()) <= 0 && this.items[i].getOrder() != 16878) {
									vector.addElement(this.items[i]);
								}
							}
							// Survivors are copied into fresh Option objects. items ends up null
							// when nothing survives.
							this.items = null;
							if (vector.size() > 0) {
								this.items = new Option[vector.size()];
								for (int i = 0; i < vector.size(); i++) {
									this.items[i] = new Option();
									Option option = (Option) vector.elementAt(i);
									this.items[i].setId(option.getId());
									this.items[i].setOrder(option.getOrder());
									this.items[i].setName(option.getName());
								}
							}
							vector.clear();
						}
					}
					break;
				}
				case 17: {
					// Same layout as type 16, with three differences. Entries with a negative id
					// go to lowItems. listKind 3 appends to lines rather than lowLines. Once items
					// exists, the previous array is restored, so later listKind 0 replies change
					// only lowItems.
					StockListInfo stockList = this.codec.decodeItemInfo(bs);
					if (stockList.status != 0) {
						this.errorMessage = stockList.text;
						this.connected = false;
						return false;
					}
					int size;
					if (stockList.prices == null) {
						size = 0;
					} else {
						size = stockList.prices.length;
					}
					// Captured before items is rebuilt so the filter pass below can use the new
					// list and then restore the old one.
					Option[] previousItems = this.items;
					if (size > 0) {
						if (stockList.listKind == 0) {
							this.lineFlag = false;
							this.items = new Option[size];
							this.selectedLineIndex = -1;
							this.lines = null;
							this.lineText = null;
						} else if (stockList.listKind == 1) {
							this.lineFlag = stockList.enabled;
							this.modeCount = this.lines != null ? this.lines.length : 0;
							Choice[] oldLines = this.lines;
							this.lines = new Choice[(this.modeCount + size)];
							if (this.modeCount > 0) {
								System.arraycopy(oldLines, 0, this.lines, 0, this.modeCount);
							}
						} else if (stockList.listKind == 3) {
							this.lineFlag = stockList.enabled;
							this.modeCount = this.lines != null ? this.lines.length : 0;
							Choice[] oldLines = this.lines;
							this.lines = new Choice[(this.modeCount + size)];
							if (this.modeCount > 0) {
								System.arraycopy(oldLines, 0, this.lines, 0, this.modeCount);
							}
						}
						for (int i = 0; i < size; i++) {
							if (stockList.listKind == 0) {
								this.items[i] = new Option();
								this.items[i].setId(stockList.codes[i]);
								this.items[i].setOrder(stockList.prices[i]);
								this.items[i].setName(stockList.tags[i]);
							} else if (stockList.listKind == 1) {
								this.lines[this.modeCount + i] = new Choice();
								this.lines[this.modeCount + i].setId(stockList.prices[i]);
								this.lines[this.modeCount + i].setOrder(stockList.volumes[i]);
								this.lines[this.modeCount + i].setName(stockList.tags[i]);
							} else if (stockList.listKind == 3) {
								this.lines[this.modeCount + i] = new Choice();
								this.lines[this.modeCount + i].setId(stockList.prices[i]);
								this.lines[this.modeCount + i].setOrder(stockList.volumes[i]);
								this.lines[this.modeCount + i].setName(stockList.tags[i]);
							} else {
								// For other kinds, each entry overwrites the four line fields, so
								// with several entries the last one wins.
								this.lineName = stockList.names[i];
								this.lineSymbol = stockList.symbols[i];
								this.lineMarket = stockList.markets[i];
								this.lineText = stockList.tags[i];
								if (this.lineText == null || this.lineText.length() <= 0) {
									this.lineText = "    " + this.lines[this.selectedLineIndex].getName().trim();
								}
							}
						}
						if (stockList.listKind == 0) {
							// Both vectors apply the same filter as type 16, then split the
							// survivors by the sign of id.
							Vector vector = new Vector();
							Vector lowVector = new Vector();
							for (int i = 0; i < this.items.length; i++) {
								if (countItemsById(this.items[i].getOrder()) <= 0 && this.items[i].getOrder() != 16878) {
									if (this.items[i].getId() >= 0) {
										vector.addElement(this.items[i]);
									} else {
										lowVector.addElement(this.items[i]);
									}
								}
							}
							this.items = null;
							if (previousItems == null) {
								if (vector.size() > 0) {
									this.items = new Option[vector.size()];
									for (int i = 0; i < vector.size(); i++) {
										this.items[i] = new Option();
										Option option = (Option) vector.elementAt(i);
										this.items[i].setId(option.getId());
										this.items[i].setOrder(option.getOrder());
										this.items[i].setName(option.getName());
									}
								}
							} else {
								this.items = previousItems;
							}
							vector.clear();
							this.lowItems = null;
							if (lowVector.size() > 0) {
								this.lowItems = new Option[lowVector.size()];
								for (int i = 0; i < lowVector.size(); i++) {
									this.lowItems[i] = new Option();
									Option option = (Option) lowVector.elementAt(i);
									this.lowItems[i].setId(option.getId());
									this.lowItems[i].setOrder(option.getOrder());
									this.lowItems[i].setName(option.getName());
								}
							}
							lowVector.clear();
						}
					}
					break;
				}
				case 33: {
					// Page-type replies (33 to 38, 48, 49) share one pattern. If enabled is set,
					// the reply is a list of candidate stocks: it goes to readPages and
					// currentPage is not touched. Otherwise readPages gets one entry describing
					// the page, and the reply's fields are written into currentPage.
					this.readPages = null;
					ChannelConfig channel = this.codec.decodeTargetInfo(bs);
					if (channel.status != 0) {
						this.errorMessage = channel.text;
						return false;
					}
					if (channel.enabled) {
						if (channel.items != null) {
							this.readPages = new StockDetail[channel.items.length];
							for (int i = 0; i < this.readPages.length; i++) {
								this.readPages[i] = channel.items[i];
							}
							return true;
						}
						return true;
					}
					// A negative subKind means requestPage was given a name that matched no cached
					// page (buildRequest then sent -30). In that case the reply's first item
					// identifies the stock and becomes currentPage.
					if (this.subKind < 0) {
						this.readPages = new StockDetail[1];
						this.readPages[0] = channel.items[0];
						setCurrentPage(this.readPages[0].stockType, this.readPages[0].code, this.readPages[0].name);
					} else {
						// A known page is echoed back as readPages[0]: the cached page name goes
						// into code and its text into name.
						this.readPages = new StockDetail[1];
						this.readPages[0] = new StockDetail();
						this.readPages[0].stockType = this.currentPage.stockType;
						this.readPages[0].code = this.currentPage.name;
						this.readPages[0].name = this.currentPage.text;
					}
					this.currentPage.countH = channel.countF;
					this.currentPage.ids = channel.values;
					break;
				}
				case 34: {
					this.readPages = null;
					OrderConfig order = this.codec.decodeOrderConfig(bs);
					if (order.status != 0) {
						this.errorMessage = order.text;
						return false;
					}
					if (order.enabled) {
						if (order.items != null) {
							this.readPages = new StockDetail[order.items.length];
							for (int i = 0; i < this.readPages.length; i++) {
								this.readPages[i] = order.items[i];
							}
							return true;
						}
						return true;
					}
					if (this.subKind < 0) {
						this.readPages = new StockDetail[1];
						this.readPages[0] = order.items[0];
						setCurrentPage(this.readPages[0].stockType, this.readPages[0].code, this.readPages[0].name);
					} else {
						this.readPages = new StockDetail[1];
						this.readPages[0] = new StockDetail();
						this.readPages[0].stockType = this.currentPage.stockType;
						this.readPages[0].code = this.currentPage.name;
						this.readPages[0].name = this.currentPage.text;
					}
					this.currentPage.ids = null;
					this.currentPage.basePrice = order.basePrice;
					this.currentPage.lastIndex = order.lastIndex;
					this.currentPage.countE = order.countH;
					// On first fill a 241-row matrix is allocated and rows 0 to rowCount-1 are
					// copied. pointCount becomes lastIndex + 1, which assumes lastIndex is below
					// 241.
					if (this.currentPage.matrix == null) {
						this.currentPage.matrix = new int[241][];
						for (int i = 0; i < order.rowCount; i++) {
							this.currentPage.matrix[i] = order.matrix[i];
						}
						this.currentPage.pointCount = this.currentPage.lastIndex + 1;
						break;
					}
					// Later replies overwrite rows ending at lastIndex. With lastIndex 120 and
					// rowCount 3, start is 118, rows 118 to 120 are replaced and pointCount
					// becomes 121.
					if (order.rowCount > 0) {
						int start = this.currentPage.lastIndex + 1 - order.rowCount;
						for (int i = 0; i < order.rowCount; i++) {
							this.currentPage.matrix[start + i] = order.matrix[i];
						}
						this.currentPage.pointCount = this.currentPage.lastIndex + 1;
					}
					break;
				}
				case 35: {
					this.readPages = null;
					PlayerConfig player = this.codec.decodePlayerConfig(bs);
					if (player.status != 0) {
						this.errorMessage = player.text;
						return false;
					}
					if (player.enabled) {
						if (player.items != null) {
							this.readPages = new StockDetail[player.items.length];
							for (int i = 0; i < this.readPages.length; i++) {
								this.readPages[i] = player.items[i];
							}
							return true;
						}
						return true;
					}
					if (this.subKind < 0) {
						this.readPages = new StockDetail[1];
						this.readPages[0] = player.items[0];
						setCurrentPage(this.readPages[0].stockType, this.readPages[0].code, this.readPages[0].name);
					} else {
						this.readPages = new StockDetail[1];
						this.readPages[0] = new StockDetail();
						this.readPages[0].stockType = this.currentPage.stockType;
						this.readPages[0].code = this.currentPage.name;
						this.readPages[0].name = this.currentPage.text;
					}
					this.currentPage.lastIndex = player.lastIndex;
					this.currentPage.countE = player.countG;
					// Keeps at most 60 ticks, and capacity holds the position of ticks[0].
					// requestPage uses the same positions for subIndex.
					int oldCount = this.currentPage.tickCount;
					if (player.rowCount != 0) {
						this.currentPage.tickCount += player.rowCount;
						if (this.currentPage.tickCount > 60) {
							this.currentPage.tickCount = 60;
						}
						int[][] rows = new int[this.currentPage.tickCount][];
						// If timeout exceeds capacity, new rows go at the end and the oldest fall
						// off. For example, with 58 old ticks and 5 new ones, tickCount caps at 60
						// and shift is 3. capacity grows by 3, old ticks 3 to 57 move to slots 0
						// to 54, and the new rows fill slots 55 to 59.
						if (player.timeout > this.currentPage.capacity) {
							int shift = (oldCount - this.currentPage.tickCount) + player.rowCount;
							this.currentPage.capacity += shift;
							if (oldCount > 0) {
								System.arraycopy(this.currentPage.ticks, shift, rows, 0, this.currentPage.tickCount - player.rowCount);
							}
							System.arraycopy(player.matrix, 0, rows, this.currentPage.tickCount - player.rowCount, player.rowCount);
						} else {
							// Otherwise the new rows go in front and capacity takes the reply's
							// timeout. Old ticks fill the remaining tickCount - rowCount slots,
							// and the oldest trailing ones drop when the cap applies.
							this.currentPage.capacity = player.timeout;
							System.arraycopy(player.matrix, 0, rows, 0, player.rowCount);
							if (oldCount > 0) {
								System.arraycopy(this.currentPage.ticks, 0, rows, player.rowCount, this.currentPage.tickCount - player.rowCount);
							}
						}
						this.currentPage.ticks = rows;
					}
					break;
				}
				case 36: {
					this.readPages = null;
					// Same enabled and selection pattern as type 33. On success it copies the
					// price-level fields and their values into currentPage as they come.
					CharInfo charInfo = this.codec.decodeCharInfo(bs);
					if (charInfo.status != 0) {
						this.errorMessage = charInfo.text;
						return false;
					}
					if (charInfo.enabled) {
						if (charInfo.items != null) {
							this.readPages = new StockDetail[charInfo.items.length];
							for (int i = 0; i < this.readPages.length; i++) {
								this.readPages[i] = charInfo.items[i];
							}
							return true;
						}
						return true;
					}
					if (this.subKind < 0) {
						this.readPages = new StockDetail[1];
						this.readPages[0] = charInfo.items[0];
						setCurrentPage(this.readPages[0].stockType, this.readPages[0].code, this.readPages[0].name);
					} else {
						this.readPages = new StockDetail[1];
						this.readPages[0] = new StockDetail();
						this.readPages[0].stockType = this.currentPage.stockType;
						this.readPages[0].code = this.currentPage.name;
						this.readPages[0].name = this.currentPage.text;
					}
					this.currentPage.lastIndex = charInfo.lastIndex;
					this.currentPage.lowPrice = charInfo.lowPrice;
					this.currentPage.countE = charInfo.countG;
					this.currentPage.priceStep = charInfo.priceStep;
					this.currentPage.countJ = charInfo.countJ;
					this.currentPage.levelCount = charInfo.levelCount;
					this.currentPage.values = charInfo.values;
					break;
				}
				case 37: {
					this.readPages = null;
					IndexInfo index = this.codec.decodeIndexInfo(bs);
					if (index.status != 0) {
						this.errorMessage = index.text;
						return false;
					}
					if (index.enabled) {
						if (index.items != null) {
							this.readPages = new StockDetail[index.items.length];
							for (int i = 0; i < this.readPages.length; i++) {
								this.readPages[i] = index.items[i];
							}
							return true;
						}
						return true;
					}
					if (this.subKind < 0) {
						this.readPages = new StockDetail[1];
						this.readPages[0] = index.items[0];
						setCurrentPage(this.readPages[0].stockType, this.readPages[0].code, this.readPages[0].name);
					} else {
						this.readPages = new StockDetail[1];
						this.readPages[0] = new StockDetail();
						this.readPages[0].stockType = this.currentPage.stockType;
						this.readPages[0].code = this.currentPage.name;
						this.readPages[0].name = this.currentPage.text;
					}
					this.currentPage.ids = null;
					this.currentPage.lastIndex = index.lastIndex;
					this.currentPage.countP = index.countG;
					int pointCount;
					if (index.layers == null) {
						pointCount = 0;
					} else {
						pointCount = index.layers.length;
					}
					int techCount;
					if (index.bytes == null) {
						techCount = 0;
					} else {
						techCount = index.bytes.length;
					}
					// A reply without points returns at once: the cached points, level and
					// indicator series stay as they were.
					if (pointCount <= 0) {
						return true;
					}
					PointInfo[] oldPoints = this.currentPage.items;
					int oldCount;
					if (oldPoints != null) {
						oldCount = oldPoints.length;
					} else {
						oldCount = 0;
					}
					// Merging happens only when points are cached at the same level (subType) as
					// the reply. Any other case falls through to a full replacement below.
					if (oldCount > 0 && this.subType == this.currentPage.level) {
						// With merging off (requestPage asked only for changed indicators over the
						// cached range), only the returned series are stored.
						if (!this.mergeData) {
							this.currentPage.level = this.subType;
							for (int i = 0; i < techCount; i++) {
								this.currentPage.putTech(index.bytes[i], index.matrix[i]);
							}
							return true;
						}
						// Locate where the received points fit among the cached ones
						int i = 0;
						// insertAt becomes the first cached index whose date is at least the first
						// received date. tailCount counts the cached points dated after the last
						// received one. For example, with cached dates 1 to 10 and received dates
						// 8 to 12, insertAt is 7 and tailCount is 0.
						int insertAt = oldCount;
						int tailCount;
						while (true) {
							if (i >= oldCount) {
								tailCount = 0;
								break;
							}
							if (oldPoints[i].date >= index.layers[0].date && insertAt == oldCount) {
								insertAt = i;
							}
							if (oldPoints[i].date > index.layers[pointCount - 1].date) {
								tailCount = oldCount - i;
								break;
							}
							i++;
						}
						// The merged length is capped at 100, and the excess is trimmed from the
						// oldest cached points. In the example above, total is 7 + 0 + 5 = 12,
						// giving dates 1 to 7 followed by 8 to 12.
						int total = insertAt + tailCount + pointCount;
						if (total > 100) {
							total = 100;
						}
						// Each requested indicator series is rebuilt in step with the points, so
						// the two stay index-aligned. This assumes every cached series has at
						// least oldCount rows.
						PointInfo[] merged = new PointInfo[total];
						int[][][] oldTech = null;
						int[][][] mergedTech = null;
						if (techCount > 0) {
							oldTech = new int[techCount][][];
							mergedTech = new int[techCount][][];
							for (int j = 0; j < techCount; j++) {
								mergedTech[j] = new int[total][];
								oldTech[j] = this.currentPage.getTech(index.bytes[j]);
							}
						}
						int pos = 0;
						for (int j = 0; j < insertAt; j++) {
							// Skips the first insertAt + tailCount + pointCount - total cached
							// head points. For example, 95 head points plus 10 received gives 105,
							// so the first 5 are skipped.
							if (j >= insertAt + tailCount + pointCount - total) {
								merged[pos] = oldPoints[j];
								for (int k = 0; k < techCount; k++) {
									mergedTech[k][pos] = oldTech[k][j];
								}
								pos++;
							}
						}
						for (int j = 0; j < pointCount; j++) {
							merged[pos] = index.layers[j];
							for (int k = 0; k < techCount; k++) {
								mergedTech[k][pos] = index.matrix[k][j];
							}
							pos++;
						}
						// Cached points after the received range are appended until the capped
						// length is reached.
						for (int j = oldCount - tailCount; j < oldCount; j++) {
							merged[pos] = oldPoints[j];
							for (int k = 0; k < techCount; k++) {
								mergedTech[k][pos] = oldTech[k][j];
							}
							if (++pos >= total) {
								break;
							}
						}
						this.currentPage.items = merged;
						// The page keeps the indicator keys and tables that were requested, taken
						// from the pending fields set by requestPage.
						this.currentPage.bytes = this.pendingBytes;
						this.currentPage.shorts = this.pendingTables;
						for (int j = 0; j < techCount; j++) {
							this.currentPage.putTech(index.bytes[j], mergedTech[j]);
						}
						break;
					}
					// A level change or an empty cache discards all cached data and installs the
					// received points and series as they are.
					this.currentPage.clearCache(true);
					this.currentPage.level = this.subType;
					this.currentPage.items = index.layers;
					this.currentPage.bytes = this.pendingBytes;
					this.currentPage.shorts = this.pendingTables;
					for (int i = 0; i < techCount; i++) {
						this.currentPage.putTech(index.bytes[i], index.matrix[i]);
					}
					return true;
				}
				case 38: {
					this.readPages = null;
					// Same pattern as type 33; only the title is stored.
					NoticeInfo notice = this.codec.decodeNoticeInfo(bs);
					if (notice.status != 0) {
						this.errorMessage = notice.text;
						return false;
					}
					if (notice.enabled) {
						if (notice.items != null) {
							this.readPages = new StockDetail[notice.items.length];
							for (int i = 0; i < this.readPages.length; i++) {
								this.readPages[i] = notice.items[i];
							}
							return true;
						}
						return true;
					}
					if (this.subKind < 0) {
						this.readPages = new StockDetail[1];
						this.readPages[0] = notice.items[0];
						setCurrentPage(this.readPages[0].stockType, this.readPages[0].code, this.readPages[0].name);
					} else {
						this.readPages = new StockDetail[1];
						this.readPages[0] = new StockDetail();
						this.readPages[0].stockType = this.currentPage.stockType;
						this.readPages[0].code = this.currentPage.name;
						this.readPages[0].name = this.currentPage.text;
					}
					this.currentPage.title = notice.title;
					break;
				}
				case 48: {
					this.readPages = null;
					// Same flow as type 34, except that ids also comes from the reply and countE
					// from countI.
					TradeConfig trade = this.codec.decodeTradeConfig(bs);
					if (trade.status != 0) {
						this.errorMessage = trade.text;
						return false;
					}
					if (trade.enabled) {
						if (trade.items != null) {
							this.readPages = new StockDetail[trade.items.length];
							for (int i = 0; i < this.readPages.length; i++) {
								this.readPages[i] = trade.items[i];
							}
							return true;
						}
						return true;
					}
					if (this.subKind < 0) {
						this.readPages = new StockDetail[1];
						this.readPages[0] = trade.items[0];
						setCurrentPage(this.readPages[0].stockType, this.readPages[0].code, this.readPages[0].name);
					} else {
						this.readPages = new StockDetail[1];
						this.readPages[0] = new StockDetail();
						this.readPages[0].stockType = this.currentPage.stockType;
						this.readPages[0].code = this.currentPage.name;
						this.readPages[0].name = this.currentPage.text;
					}
					this.currentPage.ids = trade.values;
					this.currentPage.basePrice = trade.basePrice;
					this.currentPage.lastIndex = trade.lastIndex;
					this.currentPage.countE = trade.countI;
					if (this.currentPage.matrix == null) {
						this.currentPage.matrix = new int[241][];
						for (int i = 0; i < trade.rowCount; i++) {
							this.currentPage.matrix[i] = trade.matrix[i];
						}
						this.currentPage.pointCount = this.currentPage.lastIndex + 1;
						break;
					}
					if (trade.rowCount > 0) {
						int start = this.currentPage.lastIndex + 1 - trade.rowCount;
						for (int i = 0; i < trade.rowCount; i++) {
							this.currentPage.matrix[start + i] = trade.matrix[i];
						}
						this.currentPage.pointCount = this.currentPage.lastIndex + 1;
					}
					break;
				}
				case 49: {
					this.readPages = null;
					// Same flow as type 37, except that ids comes from codes, the indicator keys
					// come from flags, and countP comes from countG.
					ChartInfo chart = this.codec.decodeChartInfo(bs);
					if (chart.status != 0) {
						this.errorMessage = chart.text;
						return false;
					}
					if (chart.enabled) {
						if (chart.items != null) {
							this.readPages = new StockDetail[chart.items.length];
							for (int i = 0; i < this.readPages.length; i++) {
								this.readPages[i] = chart.items[i];
							}
							return true;
						}
						return true;
					}
					if (this.subKind < 0) {
						this.readPages = new StockDetail[1];
						this.readPages[0] = chart.items[0];
						setCurrentPage(this.readPages[0].stockType, this.readPages[0].code, this.readPages[0].name);
					} else {
						this.readPages = new StockDetail[1];
						this.readPages[0] = new StockDetail();
						this.readPages[0].stockType = this.currentPage.stockType;
						this.readPages[0].code = this.currentPage.name;
						this.readPages[0].name = this.currentPage.text;
					}
					this.currentPage.ids = chart.codes;
					this.currentPage.lastIndex = chart.lastIndex;
					this.currentPage.countP = chart.countG;
					int pointCount;
					if (chart.layers == null) {
						pointCount = 0;
					} else {
						pointCount = chart.layers.length;
					}
					int techCount;
					if (chart.flags == null) {
						techCount = 0;
					} else {
						techCount = chart.flags.length;
					}
					if (pointCount <= 0) {
						return true;
					}
					PointInfo[] oldPoints = this.currentPage.items;
					int oldCount;
					if (oldPoints != null) {
						oldCount = oldPoints.length;
					} else {
						oldCount = 0;
					}
					if (oldCount > 0 && this.subType == this.currentPage.level) {
						if (!this.mergeData) {
							this.currentPage.level = this.subType;
							for (int i = 0; i < techCount; i++) {
								this.currentPage.putTech(chart.flags[i], chart.matrix[i]);
							}
							return true;
						}
						// Locate where the received points fit among the cached ones
						int i = 0;
						int insertAt = oldCount;
						int tailCount;
						while (true) {
							if (i >= oldCount) {
								tailCount = 0;
								break;
							}
							if (oldPoints[i].date >= chart.layers[0].date && insertAt == oldCount) {
								insertAt = i;
							}
							if (oldPoints[i].date > chart.layers[pointCount - 1].date) {
								tailCount = oldCount - i;
								break;
							}
							i++;
						}
						int total = insertAt + tailCount + pointCount;
						if (total > 100) {
							total = 100;
						}
						PointInfo[] merged = new PointInfo[total];
						int[][][] oldTech = null;
						int[][][] mergedTech = null;
						if (techCount > 0) {
							oldTech = new int[techCount][][];
							mergedTech = new int[techCount][][];
							for (int j = 0; j < techCount; j++) {
								mergedTech[j] = new int[total][];
								oldTech[j] = this.currentPage.getTech(chart.flags[j]);
							}
						}
						int pos = 0;
						for (int j = 0; j < insertAt; j++) {
							if (j >= insertAt + tailCount + pointCount - total) {
								merged[pos] = oldPoints[j];
								for (int k = 0; k < techCount; k++) {
									mergedTech[k][pos] = oldTech[k][j];
								}
								pos++;
							}
						}
						for (int j = 0; j < pointCount; j++) {
							merged[pos] = chart.layers[j];
							for (int k = 0; k < techCount; k++) {
								mergedTech[k][pos] = chart.matrix[k][j];
							}
							pos++;
						}
						for (int j = oldCount - tailCount; j < oldCount; j++) {
							merged[pos] = oldPoints[j];
							for (int k = 0; k < techCount; k++) {
								mergedTech[k][pos] = oldTech[k][j];
							}
							if (++pos >= total) {
								break;
							}
						}
						this.currentPage.items = merged;
						this.currentPage.bytes = this.pendingBytes;
						this.currentPage.shorts = this.pendingTables;
						for (int j = 0; j < techCount; j++) {
							this.currentPage.putTech(chart.flags[j], mergedTech[j]);
						}
						break;
					}
					this.currentPage.clearCache(true);
					this.currentPage.level = this.subType;
					this.currentPage.items = chart.layers;
					this.currentPage.bytes = this.pendingBytes;
					this.currentPage.shorts = this.pendingTables;
					for (int i = 0; i < techCount; i++) {
						this.currentPage.putTech(chart.flags[i], chart.matrix[i]);
					}
					return true;
				}
				case 50: {
					// Refreshes one page list, chosen by subKind, with per-page value arrays
					// matched by position.
					BondInfo bond = this.codec.decodeBondInfo(bs);
					if (bond.status != 0) {
						this.errorMessage = bond.text;
						return false;
					}
					// Values are applied only when the reply's item count equals the list length.
					// Any head page with the same type and name is then given the same array
					// object, so both show the same values.
					if (this.subKind == 0) {
						this.pageCount = bond.count;
						int size;
						if (bond.items == null) {
							size = 0;
						} else {
							size = bond.items.length;
						}
						if (size > 0 && this.pages != null && this.pages.length == size) {
							for (int i = 0; i < size; i++) {
								this.pages[i].ids = bond.matrix[i];
								if (this.pages[i].ids == null) {
									// A missing row becomes a zeroed array of 16 ints for types
									// where isBoardOne is true, and 38 ints otherwise.
									if (TechCache.isBoardOne(this.pages[i].stockType)) {
										this.pages[i].ids = new int[16];
									} else {
										this.pages[i].ids = new int[38];
									}
								}
								if (this.pages[i].stockType == this.headPages[0].stockType && this.pages[i].name.equals(this.headPages[0].name)) {
									this.headPages[0].ids = this.pages[i].ids;
								} else if (this.pages[i].stockType == this.headPages[1].stockType && this.pages[i].name.equals(this.headPages[1].name)) {
									this.headPages[1].ids = this.pages[i].ids;
								}
							}
						}
						// A size mismatch, or pages null while the reply has items, marks the list
						// dirty.
						if (this.pages != null && this.pages.length != size || this.pages == null && size != 0) {
							this.pagesDirty = true;
							break;
						}
						this.pagesDirty = false;
						break;
					}
					if (this.subKind == 1) {
						this.lineCount = bond.count;
						int size;
						if (bond.items == null) {
							size = 0;
						} else {
							size = bond.items.length;
						}
						if (size > 0 && this.sidePages != null && this.sidePages.length == size) {
							for (int i = 0; i < size; i++) {
								this.sidePages[i].ids = bond.matrix[i];
								if (this.sidePages[i].ids == null) {
									if (TechCache.isBoardOne(this.sidePages[i].stockType)) {
										this.sidePages[i].ids = new int[16];
									} else {
										this.sidePages[i].ids = new int[38];
									}
								}
								if (this.sidePages[i].stockType == this.headPages[0].stockType && this.sidePages[i].name.equals(this.headPages[0].name)) {
									this.headPages[0].ids = this.sidePages[i].ids;
								} else if (this.sidePages[i].stockType == this.headPages[1].stockType && this.sidePages[i].name.equals(this.headPages[1].name)) {
									this.headPages[1].ids = this.sidePages[i].ids;
								}
							}
						}
						break;
					}
					// For any other subKind only headPages is refreshed, with no sharing step.
					int size;
					if (bond.items == null) {
						size = 0;
					} else {
						size = bond.items.length;
					}
					if (size > 0 && this.headPages != null && this.headPages.length == size) {
						for (int i = 0; i < size; i++) {
							this.headPages[i].ids = bond.matrix[i];
							if (this.headPages[i].ids == null) {
								if (TechCache.isBoardOne(this.headPages[i].stockType)) {
									this.headPages[i].ids = new int[16];
								} else {
									this.headPages[i].ids = new int[38];
								}
							}
						}
					}
					break;
				}
				case 51: {
					// Merges a type 51 result into the allPages window.
					FundInfo fund = this.codec.decodeFundInfo(bs);
					if (fund.status != 0) {
						this.errorMessage = fund.text;
						return false;
					}
					this.totalLines = fund.count;
					// The query values are recorded so requestPage can tell whether the next type
					// 51 request continues this listing.
					this.lastFundFirst = this.queryFirst;
					this.lastFundSecond = this.querySecond;
					int size;
					if (fund.items == null) {
						size = 0;
					} else {
						size = fund.items.length;
					}
					if (size > 0) {
						TechCache[] received = new TechCache[size];
						for (int i = 0; i < size; i++) {
							received[i] = new TechCache();
							received[i].stockType = fund.items[i].stockType;
							received[i].name = fund.items[i].code;
							received[i].text = fund.items[i].name;
							received[i].codes = fund.items[i].counts;
							received[i].ids = fund.matrix[i];
						}
						// A forward request (subIndex after pageOffset) appends and drops the
						// oldest entries. With 45 cached and 10 received, total caps at 50 and 5
						// are dropped: cached 5 to 44 move to slots 0 to 39, the new entries take
						// 40 to 49, and pageOffset grows by 5.
						if (this.allPages != null && this.allPages.length > 0) {
							int length = this.allPages.length;
							int total = length + size;
							if (total > 50) {
								total = 50;
							}
							TechCache[] merged = new TechCache[total];
							if (this.subIndex > this.pageOffset) {
								int dropped = (length + size) - total;
								this.pageOffset += dropped;
								if (length > 0) {
									System.arraycopy(this.allPages, dropped, merged, 0, length - dropped);
								}
								System.arraycopy(received, 0, merged, length - dropped, size);
							} else {
								// A backward request puts the received entries first and keeps
								// only the cached entries that fit after them, so pageOffset moves
								// back by the received count.
								this.pageOffset -= size;
								System.arraycopy(received, 0, merged, 0, size);
								if (total - size > 0) {
									System.arraycopy(this.allPages, 0, merged, size, total - size);
								}
							}
							this.allPages = merged;
						} else {
							this.allPages = received;
							this.pageOffset = 0;
						}
					}
					break;
				}
				case 64: {
					// Block listings only grow: received rows are appended without limit until
					// requestPage clears blocks for a different query.
					ShopInfo shop = this.codec.decodeListInfo(bs);
					if (shop.status != 0) {
						this.errorMessage = shop.text;
						return false;
					}
					// The three query values are kept so requestPage can ask for the next part of
					// the same listing.
					this.lastShopFirst = this.queryFirst;
					this.lastShopSecond = this.querySecond;
					this.lastShopThird = this.queryThird;
					int size;
					if (shop.rows == null) {
						size = 0;
					} else {
						size = shop.rows.length;
					}
					if (size > 0) {
						BlockInfo[] received = new BlockInfo[size];
						for (int i = 0; i < size; i++) {
							received[i] = new BlockInfo();
							received[i].blockType = shop.rows[i].blockType;
							received[i].name = shop.rows[i].name;
							received[i].codes = shop.rows[i].codes;
							received[i].leaderType = shop.rows[i].leaderType;
							received[i].text = shop.rows[i].text;
							received[i].symbol = shop.rows[i].symbol;
							received[i].counts = shop.rows[i].counts;
						}
						if (this.blocks != null && this.blocks.length > 0) {
							BlockInfo[] oldBlocks = this.blocks;
							int length = this.blocks.length;
							this.blocks = new BlockInfo[(length + size)];
							if (length > 0) {
								System.arraycopy(oldBlocks, 0, this.blocks, 0, length);
							}
							System.arraycopy(received, 0, this.blocks, length, size);
						} else {
							this.blocks = received;
						}
					}
					break;
				}
				// An unknown type reaches the outer catch and is reported with the fixed message.
				default:
					throw new Exception("");
			}
			return true;
		} catch (Exception e) {
			throw new Exception("数据接收有问题，请重刷新数据，如仍然有问题，请检查当前数据连接是否正确，如果连接中断，请退出程序重新进入！");
		}
	}

	/**
	 * Sends one request over the socket and returns the length-prefixed reply. An open socket is
	 * reused first. Any write or read error leads to a reconnect, and a failed connect throws a
	 * fixed message after clearing connected and connecting.
	 */
	private byte[] sendOverSocket(byte[] request, String host, int port) throws Exception {
		boolean reconnect;
		int length;
		// On a reused socket the reply length is read here, so the read at the end is skipped.
		if (this.socket != null && this.input != null && this.output != null) {
			reconnect = true;
			try {
				this.output.write(request);
				this.output.flush();
				reconnect = false;
			} catch (IOException e) {
			}
			try {
				length = this.input.readInt();
			} catch (IOException e) {
				System.out.println("read error socket is disconnected!!!");
				reconnect = true;
				length = 0;
			}
		} else {
			reconnect = true;
			length = 0;
		}
		if (reconnect) {
			disconnect();
			// After a reconnect, any request other than 1, 2, 3 or 10 is replaced by a type 1
			// login. The reply is then handled as a login and the original request is not sent, so
			// the caller has to repeat it.
			if (this.requestType != 1 && this.requestType != 2 && this.requestType != 3 && this.requestType != 10) {
				request = buildRequest((byte) 1);
				this.requestType = 1;
				this.errorMessage = null;
			}
			try {
				this.socket = new Socket(host, port);
				// Linger 0 makes close drop the connection at once. Reads time out after 30
				// seconds.
				this.socket.setSoLinger(true, 0);
				this.socket.setSoTimeout(30000);
				this.socket.setKeepAlive(true);
				this.input = new DataInputStream(this.socket.getInputStream());
				this.output = new DataOutputStream(this.socket.getOutputStream());
			} catch (Exception e) {
				this.connected = false;
				this.connecting = false;
				throw new Exception("无法连接服务器，请检查连接设置!");
			}
			try {
				this.output.write(request);
				this.output.flush();
			} catch (Exception e) {
				disconnect();
				this.connected = false;
				// The busy message is given only while connecting is set. Otherwise the message is
				// empty, and fetchData turns it into a null errorMessage.
				if (this.connecting) {
					this.connecting = false;
					throw new Exception("无线网络忙,请稍候重试!");
				}
				throw new Exception("");
			}
		}
		try {
			// A fresh connection has not read the reply length yet.
			if (reconnect) {
				length = this.input.readInt();
			}
			return readResponse(this.input, length);
		} catch (Exception e) {
			disconnect();
			this.connected = false;
			if (this.connecting) {
				this.connecting = false;
				throw new Exception("无线网络忙,请稍候重试!");
			}
			throw new Exception("");
		}
	}

	/**
	 * Returns the 4-byte big-endian length followed by the payload, so the decoder receives the
	 * prefix too. A negative length is rejected, and a stream that ends early raises EOFException.
	 */
	private static byte[] readResponse(DataInputStream in, int length) throws IOException {
		if (length < 0 || length > Integer.MAX_VALUE - 4) {
			throw new IOException("invalid length");
		}
		// The initial capacity is capped at 8192 so a large claimed length does not allocate
		// before the bytes arrive.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192) + 4);
		buffer.write((length >> 24) & 255);
		buffer.write((length >> 16) & 255);
		buffer.write((length >> 8) & 255);
		buffer.write(length & 255);
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int read = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (read == -1) {
				throw new EOFException();
			}
			buffer.write(chunk, 0, read);
			remaining -= read;
		}
		return buffer.toByteArray();
	}

	/**
	 * Returns the table at the same position as key in the static keys array, or null when absent.
	 * keys must be set and shorts must be at least as long.
	 */
	private short[] getTable(byte key) {
		for (int i = 0; i < keys.length; i++) {
			if (key == keys[i]) {
				return this.shorts[i];
			}
		}
		return null;
	}

	/**
	 * Returns the index of the first option whose order equals order, or -1 when options is null,
	 * empty or has no match.
	 */
	public static int lowIndexOfItem(Option[] options, int order) {
		if (options == null || options.length <= 0) {
			return -1;
		}
		for (int i = 0; i < options.length; i++) {
			if (options[i].getOrder() == order) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns false only when the request cannot be built or is empty. Network and decoding
	 * failures still return true and leave their message in errorMessage, and handleResponse's
	 * result is not returned, so callers must check errorMessage.
	 */
	private boolean fetchData(byte type) {
		boolean result = true;
		int retries = 0;
		this.requestType = type;
		this.errorMessage = null;
		byte[] request;
		try {
			request = buildRequest(type);
		} catch (Exception e) {
			return false;
		}
		if (request != null && request.length > 0) {
			try {
				int length = this.codes.length;
				// An out-of-range server index falls back to the first server.
				if (this.serverIndex < 0 || this.serverIndex >= length) {
					this.serverIndex = 0;
				}
				String host = this.codes[this.serverIndex];
				int port = this.ids[this.serverIndex];
				byte[] response;
				if (this.selectedId == 3 || this.selectedId == 5 || this.selectedId == 7 || this.selectedId == 9) {
					// HTTP mode retries once when the reply has an unexpected content type
					while (true) {
						try {
							// Only a "TE" failure on the first attempt leads to a second attempt.
							// Any other failure, or a second failure, becomes the busy message.
							response = retries >= 2 ? null : sendOverHttp(request, host, port);
							break;
						} catch (Exception e) {
							if (retries != 0 || !e.getMessage().equals("TE")) {
								throw new Exception("无线网络忙,请稍候重试!");
							}
							retries++;
						}
					}
				} else {
					try {
						response = sendOverSocket(request, host, port);
					} catch (Exception e) {
						// A socket failure clears connected, so requestPage refuses non-login
						// types until a login succeeds.
						this.connected = false;
						throw e;
					}
				}
				handleResponse(response);
			} catch (Exception e2) {
				this.errorMessage = e2.getMessage();
				// An empty message (the silent failures above) is stored as null.
				if (this.errorMessage != null && this.errorMessage.length() <= 0) {
					this.errorMessage = null;
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Each call opens a new HTTP connection and closes it in finally. The only state carried
	 * between calls is sequence.
	 */
	private byte[] sendOverHttp(byte[] request, String host, int port) throws Exception {
		boolean viaProxy;
		try {
			viaProxy = true;
			String defaultHost = Proxy.getDefaultHost();
			int defaultPort = Proxy.getDefaultPort();
			String url;
			// With the platform default proxy set, the POST goes to the proxy and X-Online-Host
			// names the real server. Otherwise it goes straight to host and port.
			if (defaultHost != null && defaultPort != -1) {
				url = "http://" + defaultHost + ":" + defaultPort;
			} else {
				url = "http://" + host + ":" + port;
				viaProxy = false;
			}
			this.httpConnection = (HttpURLConnection) new URL(url).openConnection();
			this.httpConnection.setDoOutput(true);
			this.httpConnection.setDoInput(true);
			this.httpConnection.setUseCaches(false);
			this.httpConnection.setInstanceFollowRedirects(true);
			this.httpConnection.setConnectTimeout(15000);
			this.httpConnection.setReadTimeout(15000);
		} catch (Exception e) {
			throw new Exception("无法连接服务器，请检查连接设置!");
		}
		try {
			this.httpConnection.setRequestMethod("POST");
			if (viaProxy) {
				this.httpConnection.setRequestProperty("X-Online-Host", host + ":" + port);
			}
			this.httpConnection.setRequestProperty("Accept", "*/*");
			this.httpConnection.setRequestProperty("Content-Type", "Application/octet-stream");
			this.httpConnection.setRequestProperty("Connection", "Keep-Alive");
			this.output = new DataOutputStream(this.httpConnection.getOutputStream());
			// Request body is prefixed with the sequence number from the previous reply
			byte[] body = new byte[request.length + 4];
			body[0] = (byte) ((this.sequence >> 24) & 255);
			body[1] = (byte) ((this.sequence >> 16) & 255);
			body[2] = (byte) ((this.sequence >> 8) & 255);
			body[3] = (byte) (this.sequence & 255);
			System.arraycopy(request, 0, body, 4, request.length);
			this.output.write(body);
			this.output.flush();
			this.output.close();
			this.input = new DataInputStream(this.httpConnection.getInputStream());
			// A non-200 status or a zero reply length becomes the busy message through the catch
			// below.
			if (this.httpConnection.getResponseCode() != 200) {
				throw new Exception("");
			}
			// A missing or empty content type is accepted, and so is application/octet-stream in
			// any case. Anything else throws "TE", which the catch rethrows unchanged for
			// fetchData's retry.
			String contentType = this.httpConnection.getContentType();
			if (contentType != null && contentType.length() > 0
					&& !contentType.toLowerCase().equals("application/octet-stream")) {
				throw new Exception("TE");
			}
			// The reply starts with the next sequence value and then the payload length.
			int nextSequence = this.input.readInt();
			int length = this.input.readInt();
			if (length == 0) {
				throw new Exception("");
			}
			byte[] response = readResponse(this.input, length);
			// sequence advances only after the whole payload has been read, so a failed read
			// leaves it unchanged.
			this.sequence = nextSequence;
			return response;
		} catch (Exception e) {
			if ("TE".equals(e.getMessage())) {
				throw e;
			}
			throw new Exception("无线网络忙,请稍候重试!");
		} finally {
			// Nulling the streams here leaves nothing for disconnect to close in HTTP mode.
			try {
				if (this.output != null) {
					this.output.close();
					this.output = null;
				}
				if (this.input != null) {
					this.input.close();
					this.input = null;
				}
				if (this.httpConnection != null) {
					this.httpConnection.disconnect();
					this.httpConnection = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Encodes requestType with the fields requestPage prepared. Any failure, including an unknown
	 * type, is rethrown with an empty message, which fetchData treats as a build failure.
	 */
	private byte[] buildRequest(byte type) throws Exception {
		try {
			byte[] packet;
			StockDetail[] details = null;
			switch (type) {
				case 1:
					packet = this.codec.codec.encodeLogin(this.protocolVersion, this.deviceId, this.serverName);
					break;
				case 2:
					packet = this.codec.codec.encodeRegister(this.protocolVersion, this.deviceId, this.serverName, this.loginName, this.loginPassword);
					break;
				case 3:
					packet = this.codec.codec.encodeFullRegister(this.protocolVersion, this.deviceId, this.serverName, this.loginName, this.loginPassword, this.sizeArg);
					break;
				case 5:
					packet = this.codec.codec.encodeRename(this.protocolVersion, this.deviceId, this.serverName);
					break;
				case 10:
					packet = this.codec.codec.encodeByteCommand(this.clientId);
					break;
				case 16:
					// Mode 4 goes on the wire as 2. The type 16 handler still sees mode 4 and
					// stores the caption into lastText.
					byte b = this.mode;
					if (b == 4) {
						b = 2;
					}
					packet = this.codec.codec.encodeTargetAction(this.serverName, b, this.modeKey, this.modeCount);
					break;
				case 17:
					StockDetail[] selected;
					// In mode 3, subKind 0 sends currentPage as a one-entry list and subKind 1
					// sends every page. Any other case sends null.
					if (this.mode == 3) {
						if (this.subKind == 0) {
							if (this.currentPage != null) {
								selected = new StockDetail[]{new StockDetail()};
								selected[0].stockType = this.currentPage.stockType;
								selected[0].code = this.currentPage.name;
								selected[0].name = this.currentPage.text;
							} else {
								selected = null;
							}
						} else if (this.subKind == 1 && this.pages != null && this.pages.length > 0) {
							selected = new StockDetail[this.pages.length];
							for (int i = 0; i < selected.length; i++) {
								selected[i] = new StockDetail();
								selected[i].stockType = this.pages[i].stockType;
								selected[i].code = this.pages[i].name;
								selected[i].name = this.pages[i].text;
							}
						} else {
							selected = null;
						}
					} else {
						selected = null;
					}
					packet = this.codec.codec.encodeTargetActionList(this.serverName, this.mode, this.modeKey, this.modeCount, selected);
					break;
				case 33:
					// Page types send -30 instead of a negative subKind and store it back, so the
					// handler's subKind < 0 test still sees an unresolved page.
					byte b2 = -30;
					if (this.subKind >= 0) {
						b2 = this.subKind;
					}
					this.subKind = b2;
					packet = this.codec.codec.encodeNamedCommand(this.subKind, this.subName);
					break;
				case 34:
					byte b3 = -30;
					if (this.subKind >= 0) {
						b3 = this.subKind;
					}
					this.subKind = b3;
					packet = this.codec.codec.encodeNamedShort(this.subKind, this.subName, this.subIndex);
					break;
				case 35:
					byte b4 = -30;
					if (this.subKind >= 0) {
						b4 = this.subKind;
					}
					this.subKind = b4;
					packet = this.codec.codec.encodeNamedByteShort(this.subKind, this.subName, this.subIndex, this.subFlag);
					break;
				case 36:
					byte b5 = -30;
					if (this.subKind >= 0) {
						b5 = this.subKind;
					}
					this.subKind = b5;
					packet = this.codec.codec.encodeTargetQuery(this.subKind, this.subName);
					break;
				case 37:
					byte b6 = -30;
					if (this.subKind >= 0) {
						b6 = this.subKind;
					}
					this.subKind = b6;
					packet = this.codec.codec.encodeComplexEntry(this.subKind, this.subName, this.subType, this.subStart, this.subFlag, this.subCount, this.mergeData, this.pendingBytes, this.pendingTables);
					break;
				case 38:
					byte b7 = -30;
					if (this.subKind >= 0) {
						b7 = this.subKind;
					}
					this.subKind = b7;
					packet = this.codec.codec.encodeTargetFlag(this.subKind, this.subName);
					break;
				case 48:
					byte b8 = -30;
					if (this.subKind >= 0) {
						b8 = this.subKind;
					}
					this.subKind = b8;
					packet = this.codec.codec.encodeTargetShort(this.subKind, this.subName, this.subIndex);
					break;
				case 49:
					byte b9 = -30;
					if (this.subKind >= 0) {
						b9 = this.subKind;
					}
					this.subKind = b9;
					packet = this.codec.codec.encodeComplexEntry49(this.subKind, this.subName, this.subType, this.subStart, this.subFlag, this.subCount, this.mergeData, this.pendingBytes, this.pendingTables);
					break;
				// The page list matches the one the type 50 handler fills. details stays null when
				// that list is empty.
				case 50:
					if (this.subKind == 0) {
						if (this.pages != null && this.pages.length > 0) {
							details = new StockDetail[this.pages.length];
							for (int i2 = 0; i2 < details.length; i2++) {
								details[i2] = new StockDetail();
								details[i2].stockType = this.pages[i2].stockType;
								details[i2].code = this.pages[i2].name;
								details[i2].name = this.pages[i2].text;
							}
						}
					} else if (this.subKind == 1) {
						if (this.sidePages != null && this.sidePages.length > 0) {
							details = new StockDetail[this.sidePages.length];
							for (int i3 = 0; i3 < details.length; i3++) {
								details[i3] = new StockDetail();
								details[i3].stockType = this.sidePages[i3].stockType;
								details[i3].code = this.sidePages[i3].name;
								details[i3].name = this.sidePages[i3].text;
							}
						}
					} else if (this.headPages != null && this.headPages.length > 0) {
						details = new StockDetail[this.headPages.length];
						for (int i4 = 0; i4 < details.length; i4++) {
							details[i4] = new StockDetail();
							details[i4].stockType = this.headPages[i4].stockType;
							details[i4].code = this.headPages[i4].name;
							details[i4].name = this.headPages[i4].text;
						}
					}
					packet = this.codec.codec.encodeItemList(details);
					break;
				case 51:
					packet = this.codec.codec.encodeSpecial(this.queryFirst, this.querySecond, this.subIndex, this.subFlag);
					break;
				case 64:
					packet = this.codec.codec.encodeMove(this.queryFirst, this.querySecond, this.queryThird, this.subIndex, this.queryFourth);
					break;
				default:
					throw new Exception("");
			}
			return packet;
		} catch (Exception e) {
			throw new Exception("");
		}
	}

	/**
	 * Counts items whose id equals the argument; the type 16 and 17 filters use it to find
	 * parents.
	 */
	private int countItemsById(int id) {
		int counts = 0;
		if (this.items == null) {
			return 0;
		}
		for (int i = 0; i < this.items.length; i++) {
			if (this.items[i].getId() == id) {
				counts++;
			}
		}
		return counts;
	}

	/**
	 * Returns the index of the occurrence-th item with the given id, counting from zero. With ids
	 * [3, 7, 3, 3], id 3 and occurrence 1 give index 2.
	 */
	public final int indexOfItemByKey(int id, int occurrence) {
		int seen = 0;
		if (occurrence < 0 || this.items == null || this.items.length <= 0) {
			return -1;
		}
		for (int i = 0; i < this.items.length; i++) {
			if (this.items[i].getId() == id) {
				if (occurrence == seen) {
					return i;
				}
				seen++;
			}
		}
		return -1;
	}

	/**
	 * An empty name does nothing. Selecting the current page again only updates its text when text
	 * is not null. This assumes currentPage.name is not null.
	 */
	public final void setCurrentPage(byte type, String name, String text) {
		if (name != null && name.length() > 0) {
			// A cached favorite with the same type and name is taken out of favoritePages and
			// reused. Otherwise a new page is created.
			if (this.currentPage == null || this.currentPage.stockType != type || this.currentPage.name.compareTo(name) != 0) {
				TechCache page = findPage(type, name);
				if (page != null) {
					this.favoritePages.removeElement(page);
				} else {
					page = new TechCache();
					page.stockType = type;
					page.name = name;
					page.text = text;
				}
				// The outgoing page loses its cached data, joins the end of favoritePages and
				// pushes out the oldest entry once there are more than five.
				if (this.currentPage != null) {
					this.currentPage.clearCache(true);
					this.favoritePages.addElement(this.currentPage);
					while (this.favoritePages.size() > 5) {
						this.favoritePages.removeElementAt(0);
					}
				}
				this.currentPage = page;
			} else if (text != null) {
				this.currentPage.text = text;
			}
		}
	}

	/**
	 * Runs one request under the instance lock. It first stores the parameters the chosen type
	 * needs and returns false when a required selection is missing. Charts of type 37 or 49 with
	 * no name take the indicator path in the else branch. The result otherwise comes from
	 * fetchData.
	 */
	public final boolean requestPage(byte type, String name, String password, int arg1, int arg2, int arg3, int arg4) {
		synchronized (this) {
			// The generic path is taken by any type other than 37 and 49, and by those two when a
			// name is given.
			if (type != 37 && type != 49 || name != null) {
				// Only types 1, 2, 3 and 10 may be sent before a login has succeeded.
				if (!this.connected && type != 1 && type != 2 && type != 3 && type != 10) {
					return false;
				}
				switch (type) {
					case 1:
					case 5:
						break;
					case 2:
					case 3:
						this.loginName = name == null ? "" : name.trim();
						this.loginPassword = password == null ? "" : password.trim();
						if (type == 3) {
							this.sizeArg = arg1;
						}
						break;
					case 10:
						this.clientId = (byte) arg1;
						break;
					case 16:
						// Mode 1 keys on the selected item's order. A non-zero arg2 with existing
						// lines continues after them (modeCount is their count). Otherwise the
						// line list is reset.
						this.mode = (byte) arg1;
						if (this.mode != 0) {
							if (this.mode == 1) {
								if (this.items != null && this.items.length > 0 && this.selectedLine >= 0 && this.selectedLine < this.items.length) {
									this.modeKey = this.items[this.selectedLine].getOrder();
									if (arg2 != 0 && this.lines != null) {
										this.modeCount = this.lines.length;
										break;
									}
									this.selectedLineIndex = -1;
									this.lineFlag = true;
									this.lines = null;
									this.modeCount = 0;
									break;
								}
								return false;
							}
							// Mode 3 keys on lastItemIndex and works the same way on lowLines.
							if (this.mode == 3) {
								this.modeKey = this.lastItemIndex;
								if (arg2 != 0 && this.lowLines != null) {
									this.modeCount = this.lowLines.length;
									break;
								}
								this.lastLineIndex = -1;
								this.lowFlag = true;
								this.lowLines = null;
								this.modeCount = 0;
								break;
							}
							// Mode 4 needs a valid lowLines selection and sends its id with
							// lastItemIndex.
							if (this.mode == 4) {
								if (this.lowLines != null && this.lowLines.length > 0 && this.lastLineIndex >= 0 && this.lastLineIndex < this.lowLines.length) {
									this.modeKey = this.lowLines[this.lastLineIndex].getId();
									this.modeCount = this.lastItemIndex;
									break;
								}
								return false;
							}
							// Any other non-zero mode needs a valid line selection. It also reads
							// items[selectedLine], so selectedLine must be valid too.
							if (this.lines != null && this.lines.length > 0 && this.selectedLineIndex >= 0 && this.selectedLineIndex < this.lines.length) {
								this.modeKey = this.lines[this.selectedLineIndex].getId();
								this.modeCount = this.items[this.selectedLine].getOrder();
								break;
							}
							return false;
						}
						break;
					case 17:
						// Same as type 16 but driven by lowItems and selectedLowIndex. In mode 3,
						// arg3 becomes subKind, which buildRequest uses to send either the current
						// page or all pages.
						this.mode = (byte) arg1;
						if (this.mode != 0) {
							if (this.mode == 1) {
								if (this.lowItems != null && this.lowItems.length > 0 && this.selectedLowIndex >= 0 && this.selectedLowIndex < this.lowItems.length) {
									this.modeKey = this.lowItems[this.selectedLowIndex].getOrder();
									if (arg2 != 0 && this.lines != null) {
										this.modeCount = this.lines.length;
										break;
									}
									this.selectedLineIndex = -1;
									this.lineFlag = true;
									this.lines = null;
									this.modeCount = 0;
									break;
								}
								return false;
							}
							if (this.mode == 3) {
								this.subKind = (byte) arg3;
								if (this.lowItems != null && this.lowItems.length > 0 && this.selectedLowIndex >= 0 && this.selectedLowIndex < this.lowItems.length) {
									this.modeKey = this.lowItems[this.selectedLowIndex].getOrder();
									if (arg2 != 0 && this.lines != null) {
										this.modeCount = this.lines.length;
										break;
									}
									this.selectedLineIndex = -1;
									this.lineFlag = true;
									this.lines = null;
									this.modeCount = 0;
									break;
								}
								return false;
							}
							if (this.lines != null && this.lines.length > 0 && this.selectedLineIndex >= 0 && this.selectedLineIndex < this.lines.length) {
								this.modeKey = this.lines[this.selectedLineIndex].getId();
								this.modeCount = this.lowItems[this.selectedLowIndex].getOrder();
								break;
							}
							return false;
						}
						break;
					case 33:
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 48:
					case 49: {
						TechCache page;
						// A name that matches a cached page makes that page current and uses its
						// stock type. A name with no match leaves subKind at -1 so the reply
						// chooses the page. With no name, the current page is used, or the call
						// fails when there is none.
						if (name != null && name.trim().length() > 0) {
							this.subKind = -1;
							this.subName = name.trim();
							page = findPage((byte) -1, this.subName);
							if (page != null) {
								// A cached chart page without indicator keys borrows the current
								// page's keys before it becomes current.
								if ((type == 37 || type == 49) && this.currentPage != null && page.bytes == null) {
									page.bytes = this.currentPage.bytes;
									page.shorts = this.currentPage.shorts;
								}
								setCurrentPage(page.stockType, page.name, page.text);
								this.subKind = page.stockType;
							}
						} else {
							if (this.currentPage == null) {
								return false;
							}
							page = this.currentPage;
							this.subKind = this.currentPage.stockType;
							this.subName = this.currentPage.name;
						}
						// Types 34 and 48 skip this block and resume from the last stored row
						// (pointCount - 1, or 0). This matches how the handler writes rows ending
						// at lastIndex.
						if (type != 34 && type != 48) {
							// Type 35 asks from the first cached tick (capacity) or, when arg1 is
							// non-zero, from the last one. With no cached ticks it sends -1 with
							// flag 0.
							if (type == 35) {
								this.subIndex = -1;
								this.subFlag = arg1 == 0 ? (byte) 0 : (byte) 1;
								if (page != null && page.tickCount > 0) {
									this.subIndex = (short) page.capacity;
									if (this.subFlag == 1) {
										this.subIndex = (short) ((page.capacity + page.tickCount) - 1);
									}
									break;
								}
								this.subFlag = 0;
								break;
							}
							if (type != 37 && type != 49) {
								break;
							}
							// A named chart request starts a fresh load of 50 points. It takes the
							// level and indicator keys from currentPage when there is one.
							this.subType = 1;
							this.subStart = -1;
							this.subFlag = 0;
							this.mergeData = true;
							if (this.currentPage != null) {
								this.subType = this.currentPage.level;
								this.pendingBytes = this.currentPage.bytes;
								this.pendingTables = this.currentPage.shorts;
							}
							this.subCount = 50;
							break;
						}
						this.subIndex = 0;
						if (page != null && page.matrix != null) {
							this.subIndex = (short) (page.pointCount <= 0 ? 0 : page.pointCount - 1);
						}
						break;
					}
					case 50:
						// arg1 picks the list to refresh; an empty list returns false without
						// sending.
						this.subKind = (byte) arg1;
						if (this.subKind == 0) {
							if (this.pages != null && this.pages.length > 0) {
								break;
							}
							return false;
						}
						if (this.subKind == 1) {
							if (this.sidePages != null && this.sidePages.length > 0) {
								break;
							}
							return false;
						}
						if (this.headPages != null && this.headPages.length > 0) {
							break;
						}
						return false;
					case 51:
						// With 50 cached entries at pageOffset 20, a forward request asks for 69
						// and a backward one for 20. Going backward at offset 0 returns false.
						this.subFlag = arg1 == 0 ? (byte) 0 : (byte) 1;
						this.queryFirst = (byte) arg2;
						this.querySecond = (byte) arg3;
						this.subIndex = -1;
						if (this.allPages != null && this.allPages.length > 0 && this.queryFirst == this.lastFundFirst && this.querySecond == this.lastFundSecond) {
							if (this.subFlag == 1) {
								this.subIndex = (short) ((this.pageOffset + this.allPages.length) - 1);
								break;
							}
							if (this.pageOffset > 0) {
								this.subIndex = (short) this.pageOffset;
								break;
							}
							return false;
						}
						// A new query, or an empty window, resets the window and requests from -1.
						this.pageOffset = -1;
						this.allPages = null;
						break;
					case 64:
						// A continued request with the same first three values asks from
						// blocks.length + 1. queryFourth is sent but not compared.
						this.queryFirst = (byte) arg1;
						this.querySecond = (byte) arg2;
						this.queryThird = (byte) arg3;
						this.queryFourth = (byte) arg4;
						this.subIndex = 0;
						if (this.blocks != null && this.blocks.length > 0 && this.queryFirst == this.lastShopFirst && this.querySecond == this.lastShopSecond && this.queryThird == this.lastShopThird) {
							this.subIndex = (short) (this.blocks.length + 1);
							break;
						}
						this.blocks = null;
						break;
					default:
						return false;
				}
			} else {
				// Indicator path for types 37 and 49 without a name. arg1 is the direction, arg2
				// the period and arg3 and arg4 the two indicator keys, all applied to currentPage.
				if (!this.connected || this.currentPage == null) {
					return false;
				}
				byte direction = (byte) arg1;
				byte period = (byte) arg2;
				byte[] techKeys = {(byte) arg3, (byte) arg4};
				TechCache page = this.currentPage;
				int length = techKeys.length;
				short[][] tables;
				if (length > 0) {
					tables = new short[length][];
					for (int i = 0; i < length; i++) {
						tables[i] = this.getTable(techKeys[i]);
					}
				} else {
					tables = null;
				}
				this.subKind = page.stockType;
				this.subName = page.name;
				// A fresh load happens when nothing is cached, or when a negative direction comes
				// with a different period. The cache is cleared, the new keys are installed and 50
				// points are requested from the start.
				if (page.items == null || page.items.length <= 0 || (direction < 0 && page.level != period)) {
					this.subType = period;
					this.subStart = -1;
					this.subFlag = 0;
					this.mergeData = true;
					page.clearCache(true);
					page.bytes = techKeys;
					page.shorts = tables;
					this.pendingBytes = techKeys;
					this.pendingTables = tables;
					this.subCount = 50;
					return fetchData(type);
				}
				// Any non-negative direction extends the points. Direction 0 anchors at the first
				// cached date, and a positive direction at the last cached date minus one.
				if (arg1 >= 0) {
					this.subType = page.level;
					this.subCount = 50;
					this.mergeData = true;
					this.subFlag = direction == 0 ? (byte) 0 : (byte) 1;
					if (this.subFlag == 0) {
						this.subStart = page.items[0].date;
					} else {
						this.subStart = page.items[page.items.length - 1].date - 1;
					}
					this.pendingBytes = page.bytes;
					this.pendingTables = page.shorts;
					return fetchData(type);
				}
				if (length <= 0) {
					page.clearCache(false);
				} else if (!page.sameBytes(techKeys)) {
					this.subType = page.level;
					this.subFlag = 1;
					this.subCount = page.items.length;
					this.mergeData = false;
					this.subStart = page.items[0].date - 1;
					// For example, cached keys {4, 9} and requested {4, 11} send only 11, and the
					// series for 9 is dropped.
					if (page.bytes != null && page.bytes.length > 0 && page.bytes.length == length) {
						// Request only the indicators that changed
						Vector vector = new Vector();
						for (int i = 0; i < length; i++) {
							if (techKeys[i] != page.bytes[i]) {
								vector.addElement(new Byte(techKeys[i]));
								page.putTech(page.bytes[i], (int[][]) null);
							}
						}
						int size = vector.size();
						this.pendingBytes = new byte[size];
						this.pendingTables = new short[size][];
						for (int i = 0; i < size; i++) {
							this.pendingBytes[i] = ((Byte) vector.elementAt(i)).byteValue();
							this.pendingTables[i] = this.getTable(this.pendingBytes[i]);
						}
					} else {
						page.clearCache(false);
						this.pendingBytes = techKeys;
						this.pendingTables = tables;
					}
					// The page takes the new keys before sending, so the merge stores the returned
					// series under them.
					page.bytes = techKeys;
					page.shorts = tables;
					return fetchData(type);
				}
			}
			// This also covers a negative direction with unchanged keys: the request is re-sent
			// with the sub fields left from the previous request.
			return fetchData(type);
		}
	}

	/**
	 * Returns false only for a page without a name. A page with the same type and name is not
	 * added again, and true is still returned.
	 */
	public final boolean addPage(TechCache page) {
		if (page == null || page.name == null || page.name.length() <= 0) {
			return false;
		}
		if (this.pages == null || this.pages.length <= 0) {
			this.pages = new TechCache[1];
			this.pages[0] = page;
			this.pagesDirty = true;
		} else if (indexOfPage(page) < 0) {
			TechCache[] newPages = new TechCache[(this.pages.length + 1)];
			System.arraycopy(this.pages, 0, newPages, 0, this.pages.length);
			newPages[this.pages.length] = page;
			this.pagesDirty = true;
			this.pages = newPages;
		}
		return true;
	}

	/**
	 * Collects the items whose id matches, as the same Option objects, or returns null when none
	 * match.
	 */
	public final Option[] getItemsById(int id) {
		if (this.items == null || this.items.length <= 0) {
			return null;
		}
		Vector vector = new Vector();
		for (int i = 0; i < this.items.length; i++) {
			if (this.items[i].getId() == id) {
				vector.addElement(this.items[i]);
			}
		}
		if (vector.size() <= 0) {
			return null;
		}
		Option[] result = new Option[vector.size()];
		vector.copyInto(result);
		return result;
	}

	/**
	 * Searches by order, not id; returns -1 for no items or no match.
	 */
	public final int indexOfItemId(int order) {
		if (this.items == null || this.items.length <= 0) {
			return -1;
		}
		for (int i = 0; i < this.items.length; i++) {
			if (this.items[i].getOrder() == order) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same occurrence count as indexOfItemByKey, applied to lowItems.
	 */
	public final int lowIndexOfKey(int id, int occurrence) {
		int seen = 0;
		if (occurrence < 0 || this.lowItems == null || this.lowItems.length <= 0) {
			return -1;
		}
		for (int i = 0; i < this.lowItems.length; i++) {
			if (this.lowItems[i].getId() == id) {
				if (occurrence == seen) {
					return i;
				}
				seen++;
			}
		}
		return -1;
	}

	/**
	 * Shuts down both directions, then closes the streams and the socket. An exception from one
	 * step skips the rest.
	 */
	public final void disconnect() {
		try {
			if (this.socket != null) {
				try {
					this.socket.shutdownInput();
					this.socket.shutdownOutput();
				} catch (Exception e) {
				}
			}
			if (this.input != null) {
				this.input.close();
				this.input = null;
			}
			if (this.output != null) {
				this.output.close();
				this.output = null;
			}
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Removes every page with the same type and name and marks the list dirty only when something
	 * was removed. pages becomes null when nothing is left, and the result is always true.
	 */
	public final boolean removePage(TechCache page) {
		if (page == null || page.name == null || page.name.length() <= 0) {
			return true;
		}
		if (this.pages != null && this.pages.length > 0) {
			Vector vector = new Vector();
			boolean found = false;
			for (int i = 0; i < this.pages.length; i++) {
				if (page.stockType == this.pages[i].stockType && this.pages[i].name != null && page.name.compareTo(this.pages[i].name) == 0) {
					found = true;
				} else {
					vector.addElement(this.pages[i]);
				}
			}
			if (found) {
				if (vector.size() > 0) {
					this.pages = new TechCache[vector.size()];
					vector.copyInto(this.pages);
				} else {
					this.pages = null;
				}
				this.pagesDirty = true;
			}
		}
		return true;
	}

	/**
	 * Pages match on stock type plus exact name.
	 */
	public final int indexOfPage(TechCache page) {
		if (page == null || page.name == null || page.name.length() <= 0 || this.pages == null || this.pages.length <= 0) {
			return -1;
		}
		for (int i = 0; i < this.pages.length; i++) {
			if (page.stockType == this.pages[i].stockType && this.pages[i].name != null && page.name.compareTo(this.pages[i].name) == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * After this, only types 1, 2, 3 and 10 are accepted until a login succeeds.
	 */
	public final boolean reset() {
		disconnect();
		this.connecting = false;
		this.connected = false;
		return true;
	}

	/**
	 * Same as getItemsById but over lowItems.
	 */
	public final Option[] getLowItemsById(int id) {
		if (this.lowItems == null || this.lowItems.length <= 0) {
			return null;
		}
		Vector vector = new Vector();
		for (int i = 0; i < this.lowItems.length; i++) {
			if (this.lowItems[i].getId() == id) {
				vector.addElement(this.lowItems[i]);
			}
		}
		if (vector.size() <= 0) {
			return null;
		}
		Option[] result = new Option[vector.size()];
		vector.copyInto(result);
		return result;
	}
}
