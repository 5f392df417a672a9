/*
 * Turns JSON replies into a bank-card list or a trade number read from the "data" key, and returns
 * null when that structure is missing; getInstance builds one shared parser on first use.
 */
package com.meltavex.stage.guozhongbao.http.json;

import android.content.Context;

import com.meltavex.stage.guozhongbao.been.PayCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代扣、银行卡、流水号解析
 */
public class WithholdingJson extends XMLParse {
	private static WithholdingJson withholdingJson;

	public static WithholdingJson getInstance(Context context) {
		if (withholdingJson == null)
			withholdingJson = new WithholdingJson();
		return withholdingJson;
	}

	/**
	 * 银行卡列表，data不是数组时返回null
	 */
	public List<PayCard> parsePayCard(String json) {
		try {
			// getJSONArray throws when data is missing or is not an array, so the catch returns
			// null; an empty array gives an empty list.
			JSONArray array = new JSONObject(json).getJSONArray("data");
			List<PayCard> cards = new ArrayList<PayCard>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				PayCard card = new PayCard();
				// optInt and optString give 0 and "" for absent fields, so a card with missing
				// fields still goes into the list.
				card.id = object.optInt("id");
				card.uid = object.optInt("uid");
				card.card = object.optString("card");
				card.bankname = object.optString("bankname");
				card.media_id = object.optString("media_id");
				card.pay_type = object.optString("pay_type");
				card.usr_pay_agreement_id = object.optString("usr_pay_agreement_id");
				card.updated_at = object.optString("updated_at");
				cards.add(card);
			}
			return cards;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 交易流水号，没有时返回null
	 */
	public String parsetaskid(String json) {
		try {
			// A missing data object throws and returns null; a missing trade_no yields "", which
			// the next line also turns into null.
			String no = new JSONObject(json).getJSONObject("data").optString("trade_no");
			return "".equals(no) ? null : no;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String parsePaytaskid(String json) {
		return parsetaskid(json);
	}
}
