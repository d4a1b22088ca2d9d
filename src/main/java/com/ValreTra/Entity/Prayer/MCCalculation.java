/*
 * Wraps a calculation method with its localized short title and full name. Only the enum type is
 * serialized by Gson. The two strings are rebuilt from Android string resources whenever an
 * instance is constructed. A lazily built, shared array holds one instance per enum constant for
 * display lists.
 */
package com.ValreTra.Entity.Prayer;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MCCalculation 
{
	/**
	 * The only non-transient field, so it is all that Gson writes or reads.
	 */
	public ECalculationMethod type;
	public transient String title;
	public transient String fullName;
	
	/**
	 * Built once on first call to calculationMethods and reused after that. Its titles are
	 * therefore resolved only once.
	 */
	static MCCalculation[] _calculations = null;
	public static final String kCalculationKey = "CalculationKey";
	
	public MCCalculation(ECalculationMethod calc) 
	{
		type = calc;
		title = resolveCalculationTitle(calc);	
		fullName = resolveCalculationFullName(calc);	
	}
	
	/**
	 * Synchronized so that concurrent first calls build the cached array only once. The array is
	 * in enum declaration order, one entry per constant.
	 */
	public static synchronized MCCalculation[] calculationMethods()
	{
		if (_calculations == null) 
		{
			ArrayList<MCCalculation> mArray = new ArrayList<MCCalculation>();
			for (ECalculationMethod i : ECalculationMethod.values()) 
			{
				mArray.add(new MCCalculation(i));
			}
			_calculations = new MCCalculation[mArray.size()];
			_calculations = mArray.toArray(_calculations);
		}
		return _calculations;
	}
	
	public static MCCalculation newCalculationMethodWithType(ECalculationMethod type)
	{
		return new MCCalculation(type);
	}
	
	public boolean isOjairi()
	{
		return this.type == ECalculationMethod.OJAIRI;
	}
	
	/**
	 * Compares only the method type and ignores the title strings. Null or another class gives
	 * false.
	 */
	public boolean isEqual(Object object)
	{
		return (object instanceof MCCalculation && type == ((MCCalculation)object).type) ? true : false;
	}
	
	public String description()
	{
		return title;
	}
	
	/**
	 * Ignores the receiver and returns a fresh object. The JSON supplies only type, and going
	 * through the constructor re-resolves the transient title and fullName, which Gson leaves
	 * null.
	 */
	public MCCalculation initWithGson(String gsonString)
	{
		Gson gson = new Gson();
		MCCalculation tempCalc = gson.fromJson(gsonString, MCCalculation.class);
		return new MCCalculation(tempCalc.type);
	}
	
	/**
	 * Reads through the application context, so resources must be available when an instance is
	 * constructed.
	 */
	public static String resolveCalculationTitle(ECalculationMethod calc)
	{
		switch (calc) 
		{
			case OJAIRI:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.AlOjairi);
			}
			case UM_AL_QURA:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.UmAlQura);
			}
			case EGYPTION:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.Egyption);
			}
			case ISNA:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.ISNA);
			}
			case MWL:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.MWL);
			}
			case KARACHI:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.Karachi);
			}
			default:
			{
				throw new RuntimeException("MCCalculation resolveCalculationTitle");
			}
		}
	}
	
	public static String resolveCalculationFullName(ECalculationMethod calc)
	{
		switch (calc) 
		{
			case OJAIRI:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.AlOjairi_full);
			}
			case UM_AL_QURA:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.UmAlQura_full);
			}
			case EGYPTION:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.Egyption_full);
			}
			case ISNA:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.ISNA_full);
			}
			case MWL:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.MWL_full);
			}
			case KARACHI:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.Karachi_full);
			}
			default:
			{
				throw new RuntimeException("MCCalculation resolveCalculationFullName");
			}
		}
	}
}
