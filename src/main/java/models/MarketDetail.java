/*
 * Wraps a single MarketVo, which is null until setMarketVo runs.
 */
package models;

public class MarketDetail {

	MarketVo marketVo;
	public MarketVo getMarketVo() {
		return marketVo;
	}
	public void setMarketVo(MarketVo marketVo) {
		this.marketVo = marketVo;
	}
}
