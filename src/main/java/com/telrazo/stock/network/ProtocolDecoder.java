/*
 * Thin facade over one PacketCodec. Each decode method passes its byte array straight to a
 * matching parse method and returns the result unchanged, so parsing rules and error behaviour all
 * come from PacketCodec. The codec is created in the constructor and shared by every call, so
 * concurrent use of one decoder depends on how PacketCodec handles it.
 */
package com.telrazo.stock.network;

import com.telrazo.stock.quote.AccountInfo;
import com.telrazo.stock.quote.BondInfo;
import com.telrazo.stock.quote.ChannelConfig;
import com.telrazo.stock.quote.ChartInfo;
import com.telrazo.stock.quote.CharInfo;
import com.telrazo.stock.quote.FundInfo;
import com.telrazo.stock.quote.IndexInfo;
import com.telrazo.stock.quote.MarketInfo;
import com.telrazo.stock.quote.NoticeInfo;
import com.telrazo.stock.quote.OrderConfig;
import com.telrazo.stock.quote.PacketCodec;
import com.telrazo.stock.quote.PlayerConfig;
import com.telrazo.stock.quote.QuoteTableInfo;
import com.telrazo.stock.quote.ShopInfo;
import com.telrazo.stock.quote.StockListInfo;
import com.telrazo.stock.quote.StockNameInfo;
import com.telrazo.stock.quote.TradeConfig;

public final class ProtocolDecoder {
	PacketCodec codec = null;

	public ProtocolDecoder() {
		super();
		// The single codec instance that every decode method reuses.
		codec = new PacketCodec();
	}

	/**
	 * decodeStatus, decodeSimpleStatus and decodeAck all return AccountInfo, each through a
	 * different parse method.
	 */
	public final AccountInfo decodeStatus(byte[] data) {
		return codec.parseStatus(data);
	}

	public final AccountInfo decodeSimpleStatus(byte[] data) {
		return codec.parseSimpleStatus(data);
	}

	public final AccountInfo decodeAck(byte[] data) {
		return codec.parseAck(data);
	}

	/**
	 * From here on, each return type is whatever the paired parse method declares.
	 */
	public final QuoteTableInfo decodeQuoteTable(byte[] data) {
		// Method names do not always match: decodeQuoteTable calls parseCatalog, so trace by the
		// parse call rather than by the decode name.
		return codec.parseCatalog(data);
	}

	public final StockNameInfo decodeNameList(byte[] data) {
		return codec.parseNameList(data);
	}

	public final MarketInfo decodeMarketInfo(byte[] data) {
		return codec.parseMarketInfo(data);
	}

	public final StockListInfo decodeItemInfo(byte[] data) {
		return codec.parseItemInfo(data);
	}

	public final ChannelConfig decodeTargetInfo(byte[] data) {
		return codec.parseTargetInfo(data);
	}

	public final OrderConfig decodeOrderConfig(byte[] data) {
		return codec.parseOrderConfig(data);
	}

	public final PlayerConfig decodePlayerConfig(byte[] data) {
		return codec.parsePlayerConfig(data);
	}

	public final CharInfo decodeCharInfo(byte[] data) {
		return codec.parseCharInfo(data);
	}

	public final IndexInfo decodeIndexInfo(byte[] data) {
		return codec.parseIndexInfo(data);
	}

	public final NoticeInfo decodeNoticeInfo(byte[] data) {
		return codec.parseNoticeInfo(data);
	}

	public final ChartInfo decodeChartInfo(byte[] data) {
		return codec.parseChartInfo(data);
	}

	public final TradeConfig decodeTradeConfig(byte[] data) {
		return codec.parseTradeConfig(data);
	}

	public final BondInfo decodeBondInfo(byte[] data) {
		// decodeBondInfo delegates to parseStateList, not a bond-named parser.
		return codec.parseStateList(data);
	}

	public final FundInfo decodeFundInfo(byte[] data) {
		// decodeFundInfo delegates to parseEntryList.
		return codec.parseEntryList(data);
	}

	public final ShopInfo decodeListInfo(byte[] data) {
		// decodeListInfo returns ShopInfo from parseListInfo.
		return codec.parseListInfo(data);
	}

}
