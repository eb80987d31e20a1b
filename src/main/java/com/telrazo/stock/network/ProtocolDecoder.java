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

/**
 * Thin wrapper that passes each byte array to the PacketCodec parse method with the matching
 * suffix. It returns that result unchanged and adds no checks of its own.
 */
public final class ProtocolDecoder {
	/**
	 * One PacketCodec per decoder, created in the constructor, so every call on the same decoder
	 * uses the same codec instance.
	 */
	PacketCodec codec = null;

	public ProtocolDecoder() {
		super();
		codec = new PacketCodec();
	}

	/**
	 * Status, simple status and ack each have their own parser, though all three return
	 * AccountInfo.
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
	 * From here on, each return type is whatever the paired parse method declares. The decode name
	 * alone does not fix the result type.
	 */
	public final QuoteTableInfo decodeNpcInfo(byte[] data) {
		return codec.parseCatalog(data);
	}

	public final StockNameInfo decodeNameList(byte[] data) {
		return codec.parseNameList(data);
	}

	public final MarketInfo decodeObjectInfo(byte[] data) {
		return codec.parseObjectInfo(data);
	}

	public final StockListInfo decodeItemInfo(byte[] data) {
		return codec.parseItemInfo(data);
	}

	public final ChannelConfig decodeTargetInfo(byte[] data) {
		return codec.parseTargetInfo(data);
	}

	public final OrderConfig decodeMoveInfo(byte[] data) {
		return codec.parseMoveInfo(data);
	}

	public final PlayerConfig decodeSpriteInfo(byte[] data) {
		return codec.parseSpriteInfo(data);
	}

	public final CharInfo decodeCharInfo(byte[] data) {
		return codec.parseCharInfo(data);
	}

	public final IndexInfo decodeMapTileInfo(byte[] data) {
		return codec.parseMapTileInfo(data);
	}

	public final NoticeInfo decodeChatInfo(byte[] data) {
		return codec.parseChatInfo(data);
	}

	public final ChartInfo decodeBuildingInfo(byte[] data) {
		return codec.parseBuildingInfo(data);
	}

	public final TradeConfig decodeSkillInfo(byte[] data) {
		return codec.parseSkillInfo(data);
	}

	public final BondInfo decodeRouteInfo(byte[] data) {
		return codec.parseStateList(data);
	}

	public final FundInfo decodePathInfo(byte[] data) {
		return codec.parseEntryList(data);
	}

	public final ShopInfo decodeListInfo(byte[] data) {
		return codec.parseListInfo(data);
	}

}
