package com.welrovan.appcoinsunity;

public final class R
{
	public static final class string
	{
		public static final int tray__authority = 2131427373;

		public static final int install = 2131427360;

		public static final int skip = 2131427371;

		public static final int install_wallet_from_ads = 2131427361;

		public static final int install_wallet_from_iab = 2131427362;

		public static final int app_name = 2131427358;

		public static final int wallet_missing = 2131427374;

		public static final int APPCOINS_PREFAB = 2131427328;

	}

	public static final class bool
	{
		public static final int APPCOINS_ENABLE_DEBUG = 2130903040;
		public static final int APPCOINS_ENABLE_POA = 2130903041;
	}

}
