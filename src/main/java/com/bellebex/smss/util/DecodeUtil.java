package com.bellebex.smss.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellebex.base.util.Util;
import com.bellebex.smss.SMSSConstants;
import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.entity.BaseEntity;
import com.bellebex.smss.entity.IndentTxnEntity;
import com.bellebex.smss.entity.MaterialMasterEntity;
import com.bellebex.smss.entity.PromotionalMaterialsEntity;
import com.bellebex.smss.entity.SalesTXNEntity;
import com.bellebex.smss.entity.ShopMasterEntity;
import com.bellebex.smss.entity.UnitsMasterEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * This class is used to decode the response got from the server for different transactions and updating them in the local DB.
 *
 */
public class DecodeUtil {

	HashMap<String, String> map;
	Context context;
	BaseEntity entity;
	String[] params;
	int mIndex;
	static DecodeUtil obj;
	private static SQLiteDatabase db;
	/**
	 * db is static and only the first getInstance call sets it; later calls keep that first
	 * database.
	 */
	private DecodeUtil(SQLiteDatabase db) {
		DecodeUtil.db = db;
	}
	
	/**
	 * To get single instance of this class.
	 * @param db DB object.
	 * @return Returns the single instance of this class
	 */
	public static DecodeUtil getInstance(SQLiteDatabase db) {
		if (obj == null) {
			obj = new DecodeUtil(db);
		}
		return obj;
	}

	/**
	 * To decode the response got from the server in the APP.
	 * @param context Context
	 * @param _index type of data to decode.
	 * @param response Response from the server which should be decoded.
	 * @param entity BaseEntity object type of Request sent to the server.
	 * @param map AsyncRead complete data
	 * @param data Misc Information used for the transaction.
	 * @return Returns "yes" if updation success, null otherwise.
	 */
	public String decode(Context context, int _index, String response,
			BaseEntity entity, HashMap<String, String> map, String... data) {
		// The arguments are kept in fields of the shared instance. decodeIndentTxnResponse reads
		// mIndex to choose between saving and updating.
		String res = null;
		this.context = context;
		this.entity = entity;
		this.map = map;
		this.params = data;
		mIndex = _index;
		// An unknown index matches no case and returns null.
		switch (_index) {
		case SMSSConstants.SHOP.SYNC_DATA:
			res = decodeShopData(response);
			break;
		case SMSSConstants.MATERIAL.SYNC_DATA:
			res = decodeMaterialData(response);

			break;
		// Sending and flushing an indent share one decoder; mIndex picks the DB write.
		case SMSSConstants.INDENT.INDENT_TXN:
			res = decodeIndentTxnResponse(response, entity);
			break;
		case SMSSConstants.INDENT.FLUSH_INDENT_DATA:
			res = decodeIndentTxnResponse(response, entity);
			break;
		case SMSSConstants.SALES.SALES_TXN:
			res = decodeSalesTxnResponse(response, entity);

			break;
		case SMSSConstants.SALES.FLUSH_SALES_DATA:
			res = decodeSalesTxnResponse(response, entity);

			break;
		case SMSSConstants.PROMOTIONAL_MATERIALS.SYNC_DATA:
			res = decodePromotionalMaterialsData(response);
			break;
		case SMSSConstants.SHOP.NEW_SHOP:
			res = decodeNewShopData(response, entity);
			break;
		case SMSSConstants.UNIT.SYNC_DATA:
			res = decodeUnitData(response);
			break;

		default:
			break;
		}

		return res;
	}
/**
 * To decode Shop Master data got in response.
 * @param response Response got for the request for details of all shops.
 * @param bEntity BaseEntity object type of Request sent to the server.
 * @return Returns "yes" if updation success, null otherwise.
 */
	public String decodeNewShopData(String response, BaseEntity bEntity) {
		String res=null;
		// This fills the entity that was sent, not a new one, so every array element reuses the
		// same object with the latest values.
		if (bEntity != null && bEntity instanceof ShopMasterEntity) {
			try {
				System.out.println("100:::::::::");
				ShopMasterEntity entity = ((ShopMasterEntity) bEntity);
				// The server time recorded is the device's current time; decodeShopData reads
				// server_datetime instead.
				String cdt = Util.getDatabaseDTFormat(new Date());
				JSONTokener tokener = new JSONTokener(response);
				Object o = tokener.nextValue();
				// Only a top-level JSON array is accepted; any other response returns null. An
				// empty array still returns "yes" with nothing saved.
				if (o != null && o instanceof JSONArray) {
					JSONArray array = ((JSONArray) o);
					for (int i = 0; i < array.length(); i++) {
						JSONObject jObj = array.getJSONObject(i);
						if (jObj != null) {
							System.out.println("200:::::::::::::::");
							// getString throws JSONException on a missing key. That ends the loop:
							// rows saved before it stay saved, and the method returns null.
							entity.setShopID(jObj.getString("shop_id"));
							entity.setShopName(jObj.getString("shop_name"));
							entity.setOwnerName(jObj.getString("owner_name"));
							entity.setContactNo(jObj.getString("contact_no"));
							entity.setAddress(jObj.getString("address"));
							entity.setLandMark(jObj.getString("landmark"));
							entity.setLatitude(jObj.getDouble("latitude"));
							entity.setLongitude(jObj.getDouble("longitude"));
							// This reply uses the key "remarks"; decodeShopData reads "remark".
							entity.setRemarks(jObj.getString("remarks"));
							entity.setServerDateTime(cdt);
							entity.setStatus("yes");
							DBUtil.getInstance().saveShopDetails(db, entity);
						}
					}
					return "yes";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
			return res;
		}
	
	/**
	 * To decode the unit data got in response.
	 * @param response Response got for the request for details of Units.
	 * @return Returns "yes" if updation success, null otherwise.
	 */
	public String decodeUnitData(String response) {
		String res=null;
		try {
			JSONTokener tokener = new JSONTokener(response);
			Object o = tokener.nextValue();
			if (o != null && o instanceof JSONArray) {
				JSONArray array = ((JSONArray) o);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jObj = array.getJSONObject(i);
					if (jObj != null) {
						UnitsMasterEntity entity = new UnitsMasterEntity();
						entity.setUnitID(jObj.getString("unit_id"));
						entity.setUnits(jObj.getString("unit_name"));
						entity.setStatus("yes");
						DBUtil.getInstance().saveUnitDetails(db, entity);
					}
				}
				return "yes";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * To decode the Materials data got in response.
	 * @param response Response got for the request for details of Materials.
	 * @return Returns "yes" if updation success, null otherwise.
	 */
	public String decodeMaterialData(String response) {
		String result=null;
		try {
			JSONTokener tokener = new JSONTokener(response);
			Object o = tokener.nextValue();
			if (o != null && o instanceof JSONArray) {
				JSONArray array = ((JSONArray) o);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jObj = array.getJSONObject(i);
					System.out.println(i);
					if (jObj != null) {
						MaterialMasterEntity entity = new MaterialMasterEntity();
						entity.setMaterialID(jObj.getString("material_id"));
						entity.setMaterialName(jObj.getString("material_name"));
						entity.setMaterialCategory(jObj.getString("category"));
						entity.setMaterialStatus("yes");

						// getJSONArray throws when unit_details is missing rather than returning
						// null, which ends the whole decode.
						JSONArray unitsArray = jObj
								.getJSONArray("unit_details");
						if (unitsArray != null) {
							ArrayList<UnitsMasterEntity> unitList = new ArrayList<UnitsMasterEntity>();
							for (int j = 0; j < unitsArray.length(); j++) {
								JSONObject unitsObj = unitsArray.getJSONObject(j);
								UnitsMasterEntity unitsEntity = new UnitsMasterEntity();
								// A unit without unit_id is skipped; one without unit_name is kept
								// with no name set.
								if (unitsObj.has("unit_id")) {
									unitsEntity.setUnitID(unitsObj.getString("unit_id"));
									if (unitsObj.has("unit_name")) {
										unitsEntity.setUnits(unitsObj.getString("unit_name"));
									}
									unitsEntity.setStatus("yes");
									unitList.add(unitsEntity);
								}

							}
							entity.setUnitsList(unitList);
						}
						entity.setServerDateTime(jObj.getString("server_datetime"));
						entity.setSendStatus("yes");
						DBUtil.getInstance().saveMaterialDetails(db, entity);
					}
				}
				return "yes";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * To decode the Promotional Materials data got in response.
	 * @param response Response got for the request for details of Promotional Materials.
	 * @return Returns "yes" if updation success, null otherwise.
	 */
	public String decodePromotionalMaterialsData(String response) {
		String result=null;
		try {
			JSONTokener tokener = new JSONTokener(response);
			Object o = tokener.nextValue();
			if (o != null && o instanceof JSONArray) {
				JSONArray array = ((JSONArray) o);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jObj = array.getJSONObject(i);
					System.out.println(i);
					if (jObj != null) {
						PromotionalMaterialsEntity entity = new PromotionalMaterialsEntity();
						entity.setMaterialID(jObj.getString("material_id"));
						entity.setMaterialName(jObj.getString("material_name"));
						entity.setMaterialCategory(jObj.getString("category"));
						DBUtil.getInstance().savePromotionalMaterialDetails(db, entity);
					}
				}
				return "yes";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * To decode the Indent transaction data got in response.
	 * @param response Response got for the request for details of Indent transaction.
	 * @param bEntity BaseEntity object type of Request sent to the server.
	 * @return Returns "yes" if updation success, null otherwise.
	 */
	public String decodeIndentTxnResponse(String response, BaseEntity bEntity) {
		String res=null;
		if (bEntity != null && bEntity instanceof IndentTxnEntity) {
			try {
				IndentTxnEntity entity = ((IndentTxnEntity) bEntity);
				// The locally stored indent ID is saved before the server's indent_id replaces it,
				// so updateIndentDetails can find the stored row.
				String temp_indent_id=entity.getIndentID();
				JSONTokener tokener = new JSONTokener(response);
				Object o = tokener.nextValue();
				if (o != null && o instanceof JSONArray) {
					JSONArray array = ((JSONArray) o);
					for (int i = 0; i < array.length(); i++) {
						JSONObject jObj = array.getJSONObject(i);
						if (jObj != null) {
							entity.setIndentID(jObj.getString("indent_id"));
							entity.setShopID(jObj.getString("shop_id"));
							ArrayList<MaterialBean> mList = entity.getMaterialsList();
							// The key is read exactly as "materil_details"; changing the spelling
							// here alone would make getJSONArray throw.
							JSONArray mArray = jObj.getJSONArray("materil_details");
							if (mArray != null) {
								for (int j = 0; j < mArray.length(); j++) {
									JSONObject mObj = mArray.getJSONObject(j);
									MaterialBean resBean = new MaterialBean();
									resBean.setMaterialID(mObj.getString("material_id"));
									resBean.setUnits(mObj.getString("unit"));
									// A non-numeric per_unit_price leaves the price at 0.0. A
									// missing key still throws JSONException to the outer handler.
									double value = 0.0;
									try {
										value = Double.parseDouble(mObj.getString("per_unit_price"));
									} catch (NullPointerException e) {
									} catch (NumberFormatException e) {
									}
									resBean.setPricePerUnit(value);
									resBean.setSavedStatusInServer((mObj.getString("res")));

									// Only the first request bean matching ID and units (ignoring
									// case) takes the price and status; response rows with no
									// match change nothing.
									for (MaterialBean reqBean : mList) {
										if (reqBean != null && BeanUtil.equalsIdUnits(reqBean, resBean)) {
											reqBean.setPricePerUnit(value);
											reqBean.setSavedStatusInServer(resBean.getSavedStatusInServer());
											break;
										}
									}
								}
								// INDENT_TXN saves a new indent, otherwise the locally stored one is updated
								if (mIndex==SMSSConstants.INDENT.INDENT_TXN) {
									DBUtil.getInstance().saveIndentResponseDetails(db, entity);
								}else {
									DBUtil.getInstance().updateIndentDetails(db, entity,temp_indent_id);
								}
								// Returns after the first array element that has material details;
								// later elements are not read.
								return "yes";
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * To decode the Sales transaction data got in response.
	 * @param response Response got for the request for details of Sales transaction.
	 * @param bEntity BaseEntity object type of Request sent to the server.
	 * @return Returns "yes" if updation success, null otherwise.
	 */
	public String decodeSalesTxnResponse(String response, BaseEntity bEntity) {
		String res=null;
		if (bEntity != null && bEntity instanceof SalesTXNEntity) {
			try {
				SalesTXNEntity entity = ((SalesTXNEntity) bEntity); 
				JSONTokener tokener = new JSONTokener(response);
				Object o = tokener.nextValue();
				if (o != null && o instanceof JSONArray) {
					JSONArray array = ((JSONArray) o);
					for (int i = 0; i < array.length(); i++) {
						JSONObject jObj = array.getJSONObject(i);
						if (jObj != null) {
							entity.setIndentID(jObj.getString("indent_id"));
							entity.setShopID(jObj.getString("shop_id"));
							ArrayList<MaterialBean> mList = entity.getMaterialsList();
							JSONArray mArray = jObj.getJSONArray("materil_details");
							if (mArray != null) {
								for (int j = 0; j < mArray.length(); j++) {
									JSONObject mObj = mArray.getJSONObject(j);
									MaterialBean resBean = new MaterialBean();
									resBean.setMaterialID(mObj.getString("material_id"));
									resBean.setSavedStatusInServer((mObj.getString("res")));

									for (MaterialBean reqBean : mList) {
										if (reqBean != null && BeanUtil.equalsIdUnits(reqBean, resBean)) {
											reqBean.setSavedStatusInServer(resBean.getSavedStatusInServer());
											break;
										}
									}
									// The stored sale row is written for each response material,
									// keyed by the reply's indent_id and material_id.
									DBUtil.getInstance().updateSaleTxnDetails(db, jObj.getString("indent_id"),mObj.getString("material_id"), mObj.getString("res"));
								}
								// As with indents, only the first array element with material
								// details is processed.
								return "yes";
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * To decode the Shop Master data got in response. 
	 * @param response Response got for the request for details of Shops.
	 * @return Returns "yes" if updation success, null otherwise.
	 */
	public String decodeShopData(String response) {
		String res=null;
		try {
			JSONTokener tokener = new JSONTokener(response);
			Object o = tokener.nextValue();
			if (o != null && o instanceof JSONArray) {
				JSONArray array = ((JSONArray) o);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jObj = array.getJSONObject(i);
					if (jObj != null) {
						ShopMasterEntity entity = new ShopMasterEntity();
						entity.setShopID(jObj.getString("shop_id"));
						entity.setShopName(jObj.getString("shop_name"));
						entity.setOwnerName(jObj.getString("owner_name"));
						entity.setContactNo(jObj.getString("contact_no"));
						entity.setAddress(jObj.getString("address"));
						entity.setLandMark(jObj.getString("landmark"));
						entity.setLatitude(jObj.getDouble("latitude"));
						entity.setLongitude(jObj.getDouble("longitude"));
						// Shop sync reads "remark" and server_datetime from the reply and marks
						// each row as both active and sent.
						entity.setRemarks(jObj.getString("remark"));
						entity.setServerDateTime(jObj.getString("server_datetime"));
						entity.setStatus("yes");
						entity.setSendStatus("yes");
						DBUtil.getInstance().saveShopDetails(db, entity);
					}
				}
				return "yes";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

}
