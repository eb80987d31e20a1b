/*
 * K-line replies of the stand-in quote server (requests 37 and 49): bars of the asked period built from the
 * daily and minute data, paged by date, with the technical indicators the client asks for computed on them.
 */
package stub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class KLine {
	static final int NONE = Integer.MIN_VALUE;

	private KLine() {
	}

	/** Bars of a period: 1 day, 2 week, 3 month, 9 year from the daily data; 4/5/6/7/8 = 5/15/30/60/1 minutes of today. */
	static List<QuoteServer.Bar> bars(QuoteServer.Sym s, int period) {
		List<QuoteServer.Bar> out = new ArrayList<>();
		if (period >= 4 && period <= 8) {
			int n = new int[] { 5, 15, 30, 60, 1 }[period - 4];
			QuoteServer.Bar b = null;
			int last = -1;
			for (int m = 0; m <= QuoteServer.now; m++) {
				int idx = m == 0 ? 0 : (m - 1) / n;
				if (idx != last) {
					last = idx;
					b = new QuoteServer.Bar();
					b.open = b.high = b.low = s.minPrice[m];
					out.add(b);
				}
				int p = s.minPrice[m];
				b.high = Math.max(b.high, p); b.low = Math.min(b.low, p); b.close = p;
				b.volume += s.minVol[m]; b.amount += s.minAmount[m];
				int t = m <= 120 ? 930 + m : 1300 + (m - 120);
				b.date = (t / 100 + (t % 100) / 60) * 100 + (t % 100) % 60;
			}
			return out;
		}
		QuoteServer.Bar b = null;
		int key = -1;
		for (QuoteServer.Bar d : s.days) {
			java.time.LocalDate day = java.time.LocalDate.of(d.date / 10000, d.date / 100 % 100, d.date % 100);
			int k = period == 2 ? day.getYear() * 100 + day.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR)
					: period == 3 ? d.date / 100 : period == 9 ? d.date / 10000 : d.date;
			if (b == null || k != key) {
				b = new QuoteServer.Bar();
				b.open = d.open; b.high = d.high; b.low = d.low;
				out.add(b);
				key = k;
			}
			b.high = Math.max(b.high, d.high); b.low = Math.min(b.low, d.low); b.close = d.close;
			b.volume += d.volume; b.amount += d.amount; b.date = d.date;
		}
		return out;
	}

	static void write(int type, QuoteServer.Sym s, DataInputStream in, DataOutputStream o) throws IOException {
		int period = in.readByte(), start = in.readInt(), dir = in.readByte(), count = in.readShort();
		boolean ext = in.readByte() == 1;
		int k = in.readByte();
		byte[] ids = new byte[Math.max(0, k)];
		short[][] params = new short[ids.length][4];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = in.readByte();
			for (int j = 0; j < 4; j++) params[i][j] = in.readShort();
		}
		List<QuoteServer.Bar> bars = bars(s, period);
		int n = bars.size();
		int from, to;
		if (start < 0) { to = n; from = Math.max(0, n - count); }
		else if (dir == 1) {
			from = 0;
			while (from < n && bars.get(from).date <= start) from++;
			to = Math.min(n, from + count);
		} else {
			to = 0;
			while (to < n && bars.get(to).date < start) to++;
			from = Math.max(0, to - count);
		}
		int[][][] tech = new int[ids.length][][];
		for (int i = 0; i < ids.length; i++) tech[i] = indicator(ids[i], params[i], bars);
		if (type == 49) {
			int[] q = QuoteServer.quote(s, QuoteServer.now);
			o.writeShort(QuoteServer.now);
			o.writeByte(q.length);
			QuoteServer.ints(o, q);
		} else {
			o.writeShort(QuoteServer.now);
			o.writeInt(n);
		}
		o.writeByte(ids.length);
		o.write(ids);
		o.writeShort(0);
		o.writeShort(to - from);
		for (int r = from; r < to; r++) {
			QuoteServer.Bar b = bars.get(r);
			o.writeInt(b.date);
			if (ext) {
				o.writeInt(b.open); o.writeInt(b.high); o.writeInt(b.low); o.writeInt(b.close);
				o.writeInt(b.volume); o.writeInt(b.amount);
			}
			if (ids.length > 0) {
				int mask = 0, bit = 0;
				for (int[][] t : tech) for (int[] col : t) { if (col[r] != NONE) mask |= 1 << bit; bit++; }
				o.writeShort(mask);
				for (int[][] t : tech) for (int[] col : t) o.writeInt(col[r] == NONE ? 0 : col[r]);
			}
		}
	}

	// ------------------------------------------------------------ indicators (values in the price unit, ratios x100)
	static double[] ma(double[] v, int p) {
		double[] out = new double[v.length];
		double sum = 0;
		for (int i = 0; i < v.length; i++) {
			sum += v[i];
			if (p > 0 && i >= p) sum -= v[i - p];
			out[i] = p <= 0 || i < p - 1 ? Double.NaN : sum / p;
		}
		return out;
	}

	static double[] ema(double[] v, int p) {
		double[] out = new double[v.length];
		for (int i = 0; i < v.length; i++) out[i] = i == 0 ? v[0] : (2 * v[i] + (p - 1) * out[i - 1]) / (p + 1);
		return out;
	}

	static int[] ints(double[] v, double scale) {
		int[] out = new int[v.length];
		for (int i = 0; i < v.length; i++) out[i] = Double.isNaN(v[i]) ? NONE : (int) Math.round(v[i] * scale);
		return out;
	}

	static int[][] indicator(int id, short[] p, List<QuoteServer.Bar> bars) {
		int n = bars.size();
		double[] c = new double[n], h = new double[n], l = new double[n], v = new double[n], a = new double[n];
		for (int i = 0; i < n; i++) {
			QuoteServer.Bar b = bars.get(i);
			c[i] = b.close; h[i] = b.high; l[i] = b.low; v[i] = b.volume; a[i] = b.amount;
		}
		int cols = id == 18 || id == 19 ? 1 : id == 0 || id == 1 || id == 2 || id == 4 || id == 12 || id == 20 || id == 9 || id == 29 ? 3 : 2;
		int[][] out = new int[cols][];
		switch (id) {
			case 0: case 1: case 2: {
				double[] src = id == 0 ? c : id == 1 ? v : a;
				for (int j = 0; j < 3; j++) out[j] = ints(ma(src, p[j]), 1);
				break;
			}
			case 20: case 29:
				for (int j = 0; j < 3; j++) out[j] = ints(ema(c, Math.max(1, p[j])), 1);
				break;
			case 3:
				for (int j = 0; j < 2; j++) {
					double[] m = ma(c, p[j]), r = new double[n];
					for (int i = 0; i < n; i++) r[i] = Double.isNaN(m[i]) ? Double.NaN : (c[i] - m[i]) / m[i] * 100;
					out[j] = ints(r, 100);
				}
				break;
			case 4: {
				double[] f = ema(c, p[0]), s = ema(c, p[1]), dif = new double[n];
				for (int i = 0; i < n; i++) dif[i] = f[i] - s[i];
				double[] dea = ema(dif, p[2]), bar = new double[n];
				for (int i = 0; i < n; i++) bar[i] = 2 * (dif[i] - dea[i]);
				out[0] = ints(dif, 1); out[1] = ints(dea, 1); out[2] = ints(bar, 1);
				break;
			}
			case 8: case 13: case 23: case 17: case 16: case 5: case 6: case 7: case 11: case 10: {
				for (int j = 0; j < 2; j++) out[j] = ints(twoColumn(id, Math.max(1, p[0]), Math.max(1, p[1]), j, c, h, l, v), 100);
				break;
			}
			case 9: {
				int q = Math.max(1, p[0]);
				double[] up = new double[n], dn = new double[n], tr = new double[n];
				for (int i = 1; i < n; i++) {
					double u = h[i] - h[i - 1], d = l[i - 1] - l[i];
					up[i] = u > d && u > 0 ? u : 0; dn[i] = d > u && d > 0 ? d : 0;
					tr[i] = Math.max(h[i] - l[i], Math.max(Math.abs(h[i] - c[i - 1]), Math.abs(l[i] - c[i - 1])));
				}
				double[] su = ma(up, q), sd = ma(dn, q), st = ma(tr, q), pdi = new double[n], mdi = new double[n], dx = new double[n];
				for (int i = 0; i < n; i++) {
					pdi[i] = st[i] > 0 ? su[i] / st[i] * 100 : Double.NaN; mdi[i] = st[i] > 0 ? sd[i] / st[i] * 100 : Double.NaN;
					dx[i] = pdi[i] + mdi[i] > 0 ? Math.abs(pdi[i] - mdi[i]) / (pdi[i] + mdi[i]) * 100 : 0;
				}
				out[0] = ints(pdi, 100); out[1] = ints(mdi, 100); out[2] = ints(ma(dx, Math.max(1, p[1])), 100);
				break;
			}
			case 12: {
				int q = Math.max(1, p[0]);
				double[] k = new double[n], d = new double[n], j = new double[n];
				for (int i = 0; i < n; i++) {
					double hi = h[i], lo = l[i];
					for (int x = Math.max(0, i - q + 1); x <= i; x++) { hi = Math.max(hi, h[x]); lo = Math.min(lo, l[x]); }
					double rsv = hi == lo ? 50 : (c[i] - lo) / (hi - lo) * 100;
					k[i] = i == 0 ? 50 : (k[i - 1] * (p[1] - 1) + rsv) / p[1];
					d[i] = i == 0 ? 50 : (d[i - 1] * (p[2] - 1) + k[i]) / p[2];
					j[i] = 3 * k[i] - 2 * d[i];
				}
				out[0] = ints(k, 100); out[1] = ints(d, 100); out[2] = ints(j, 100);
				break;
			}
			default: {
				// 18 OBV, 19 ASI-like cumulative move
				double[] r = new double[n];
				for (int i = 1; i < n; i++) r[i] = r[i - 1] + (id == 18 ? Math.signum(c[i] - c[i - 1]) * v[i] : c[i] - c[i - 1]);
				out[0] = ints(r, 1);
				break;
			}
		}
		return out;
	}

	/** Two-column indicators: column 0 is the indicator, column 1 its moving average or second period. */
	static double[] twoColumn(int id, int p0, int p1, int col, double[] c, double[] h, double[] l, double[] v) {
		int n = c.length;
		double[] r = new double[n];
		int q = col == 0 ? p0 : p1;
		switch (id) {
			case 8: case 11: // RSI / W%R with period p0 or p1
				for (int i = 0; i < n; i++) {
					if (i < q) { r[i] = Double.NaN; continue; }
					if (id == 8) {
						double up = 0, all = 0;
						for (int x = i - q + 1; x <= i; x++) { double d = c[x] - c[x - 1]; if (d > 0) up += d; all += Math.abs(d); }
						r[i] = all == 0 ? 50 : up / all * 100;
					} else {
						double hi = h[i], lo = l[i];
						for (int x = i - q + 1; x <= i; x++) { hi = Math.max(hi, h[x]); lo = Math.min(lo, l[x]); }
						r[i] = hi == lo ? 50 : (hi - c[i]) / (hi - lo) * 100;
					}
				}
				return r;
			case 13: { // PSY and its average
				double[] psy = new double[n];
				for (int i = 0; i < n; i++) {
					if (i < p0) { psy[i] = Double.NaN; continue; }
					int up = 0;
					for (int x = i - p0 + 1; x <= i; x++) if (c[x] > c[x - 1]) up++;
					psy[i] = up * 100.0 / p0;
				}
				return col == 0 ? psy : ma(nan0(psy), p1);
			}
			case 23: { // BR and AR over p0
				for (int i = 0; i < n; i++) {
					if (i < p0) { r[i] = Double.NaN; continue; }
					double x1 = 0, x2 = 0;
					for (int x = i - p0 + 1; x <= i; x++) {
						if (col == 0) { x1 += Math.max(0, h[x] - c[x - 1]); x2 += Math.max(0, c[x - 1] - l[x]); }
						else { x1 += h[x] - c[x]; x2 += c[x] - l[x]; }
					}
					r[i] = x2 == 0 ? 100 : x1 / x2 * 100;
				}
				return r;
			}
			default: { // ROC-style rate of change over p0, and its average over p1
				double[] roc = new double[n];
				for (int i = 0; i < n; i++) roc[i] = i < p0 ? Double.NaN : (c[i] - c[i - p0]) / c[i - p0] * 100;
				return col == 0 ? roc : ma(nan0(roc), p1);
			}
		}
	}

	static double[] nan0(double[] v) {
		double[] r = v.clone();
		for (int i = 0; i < r.length; i++) if (Double.isNaN(r[i])) r[i] = 0;
		return r;
	}
}
