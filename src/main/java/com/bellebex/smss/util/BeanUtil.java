/*
 * Static, null-guarded equality checks for material beans and unit entities. Each check compares
 * string fields without regard to case and returns false when either object, or any field it
 * compares, is null. The checks differ only in which fields must match, from the ID alone up to
 * ID, unit, category, name and quantity.
 */
package com.bellebex.smss.util;

import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.entity.UnitsMasterEntity;

public class BeanUtil {
	private static BeanUtil obj;


	/**
	 * True only when both material IDs are non-null and match ignoring case, so "AB12" and "ab12"
	 * count as equal.
	 */
	public static boolean equalsId(MaterialBean bean1, MaterialBean bean2) {
		boolean res = false;
		if (bean1 != null && bean2 != null) {
			if (bean1.getMaterialID() != null && bean2.getMaterialID() != null
					&& bean1.getMaterialID().equalsIgnoreCase(
							bean2.getMaterialID())) {
				res = true;
			}
		}
		return res;
	}

	public static boolean equalsIdCat(MaterialBean bean1, MaterialBean bean2) {
		boolean res = false;
		if (bean1 != null && bean2 != null) {
			if (bean1.getMaterialID() != null
					&& bean1.getMaterialCategory() != null
					&& bean2.getMaterialID() != null
					&& bean2.getMaterialCategory() != null
					&& bean1.getMaterialID().equalsIgnoreCase(
							bean2.getMaterialID())
					&& bean1.getMaterialCategory().equalsIgnoreCase(
							bean2.getMaterialCategory())) {
				res = true;
			}
		}
		return res;
	}

	/**
	 * DecodeUtil uses this to pair each response line with the request line of the same material
	 * ID and unit. Both fields must be non-null on both beans.
	 */
	public static boolean equalsIdUnits(MaterialBean bean1, MaterialBean bean2) {
		boolean res = false;
		if (bean1 != null && bean2 != null) {
			if (bean1.getMaterialID() != null && bean1.getUnits() != null
					&& bean2.getMaterialID() != null && bean2.getUnits() != null
					&& bean1.getMaterialID().equalsIgnoreCase(
							bean2.getMaterialID())
					&& bean1.getUnits().equalsIgnoreCase(bean2.getUnits())) {
				res = true;
			}
		}
		return res;
	}

	public static boolean isMaterialsEqual(MaterialBean bean1, MaterialBean bean2){
		boolean res=false;

		// Only bean1's category and name are null-checked, but a null on bean2 still gives false,
		// because equalsIgnoreCase returns false for a null argument.
		if (bean1 != null && bean2 != null && bean1.getMaterialID()!=null 
				&& bean1.getUnits()!=null && bean1.getMaterialCategory()!=null && bean1.getMaterialName()!=null
				&& bean2.getMaterialID()!=null&& bean2.getUnits()!=null &&
				bean1.getMaterialID().equalsIgnoreCase(bean2.getMaterialID())&& 
				bean1.getUnits().equalsIgnoreCase(bean2.getUnits())&&
				bean1.getMaterialCategory().equalsIgnoreCase(bean2.getMaterialCategory())&&
				bean1.getMaterialName().equalsIgnoreCase(bean2.getMaterialName())) {
			res=true;
		}
		return res;
	}

	public static boolean isIndentMaterialsEqual(MaterialBean bean1, MaterialBean bean2){
		boolean res=false;

		// A zero quantity on either bean makes the result false even when every other field
		// matches. Otherwise, the two quantities must be exactly equal.
		if (bean1 != null && bean2 != null && bean1.getMaterialID()!=null
				&& bean1.getUnits()!=null && bean1.getMaterialCategory()!=null && bean1.getMaterialName()!=null
				&& bean1.getQuantity()!=0&& bean2.getMaterialID()!=null&& bean2.getUnits()!=null 
				&& bean2.getMaterialCategory()!=null && bean2.getMaterialName()!=null 
				&&bean2.getQuantity()!=0
				&& bean1.getMaterialID().equalsIgnoreCase(bean2.getMaterialID())&&
				bean1.getUnits().equalsIgnoreCase(bean2.getUnits())&&
				bean1.getMaterialCategory().equalsIgnoreCase(bean2.getMaterialCategory())&&
				bean1.getMaterialName().equalsIgnoreCase(bean2.getMaterialName()) &&
				bean1.getQuantity()==bean2.getQuantity() ) {
			res=true;
		}
		return res;
	}

	public static boolean isUnitsEntityEqual(UnitsMasterEntity entity1, UnitsMasterEntity entity2) {
		boolean result = false;
		if (entity1 != null && entity2 != null && entity1.getUnitID() != null
				&& entity2.getUnitID() != null && entity1.getUnits() != null
				&& entity2.getUnits() != null) {
			// Both IDs and unit names are printed to standard output on every call that passes the
			// null checks, before they are compared.
			System.out.println(entity1.getUnitID()+";;;;;"+entity2.getUnitID());
			System.out.println(entity1.getUnits()+"+++++"+entity2.getUnits());
			if (entity1.getUnitID().equalsIgnoreCase(entity2.getUnitID())&& 
					entity1.getUnits().equalsIgnoreCase(entity2.getUnits()) ) {
				result=true;
			}
		}
		return result;
	}


}
