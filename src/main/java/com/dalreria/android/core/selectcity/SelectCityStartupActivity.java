/*
 * Runs a city picker screen: a province list with a hot or recent city header, a search box that
 * filters the list, a location row, and an optional multi-city selection bar. onCreate reads the
 * intent extras, sets up the location row and the multi-select bar, and posts a ConfigCallback;
 * setupProvinceList then builds the list header through createHeaderView and attaches a
 * CitySectionListAdapter over cityItems. List rows, header cities, the location row and results
 * from SelectCityByProvinceActivity all lead to selectCity, addSelectedCity or returnResult.
 * Single mode finishes with the chosen code, name and province name. Multi mode collects picks in
 * selectedCities and returns them as RESULT_CITY_LIST when the complete button is pressed. Both
 * paths post a RecentCitiesSaver that keeps up to nine recent cities.
 */
package com.dalreria.android.core.selectcity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.R;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.config.ShiwenActivity;
import com.dalreria.android.core.location.LocationUtils;
import com.dalreria.android.core.permission.model.PermissionsResult;
import com.dalreria.android.core.selectcity.ui.CityFlowLayout;
import com.dalreria.android.core.selectcity.ui.LetterIndexBar;
import com.dalreria.android.core.selectcity.ui.SectionHeaderView;
import com.dalreria.android.core.utils.PhoneInfoUtils.PhoneInfo;
import com.dalreria.android.ui.widget.EmptyView;
import com.dalreria.android.ui.widget.PinnedHeaderListView;

import app.text.util.StringUtils;
import app.location.LocationResult;
import com.dalreria.android.core.permission.listener.PermissionResultListener;
import app.kit.base.core.selectcity.ConfigCallback;
import app.kit.base.core.selectcity.LayoutChangeListener;
import app.kit.base.core.selectcity.LocationDialogListener;
import app.kit.base.core.selectcity.PermissionRequestCallback;
import app.selectcity.adapter.CitySectionListAdapter;
import app.selectcity.db.AreaRepository;
import app.selectcity.model.CityListEntry;
import util.DeviceInfo;
import util.LogUtils;
import util.PinyinConverter;
import util.ToastUtils;
import util.AppUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the back, relocate, location result and complete buttons, and
 * as the item click listener for the province list.
 */
public class SelectCityStartupActivity extends ShiwenActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String TAG = SelectCityStartupActivity.class.getName();

	/**
	 * These flags are defaults; onCreate overrides each one from an EXTRA_* boolean when the
	 * intent carries extras.
	 */
	public boolean showWholeCountry = true;
	public boolean showWholeProvince = true;
	public boolean showLocationDialog = true;
	public boolean showLocationPanel = true;
	/**
	 * This flag is read from its own intent extra, not from the bundle block. When it is true,
	 * picks accumulate in selectedCities instead of finishing the activity at once.
	 */
	public boolean supportMultiCity = false;
	/** 选择多个城市时，是否加上自动定位的城市 **/
	public boolean addAutoLocationCity = false;

	public TextView selectedCitiesBarTitle;

	/** 选择多个城市时，至多可选的城市数目 **/
	public int maxCityCount = 5;
	/** 选择多个城市时，已选城市列表的容器 **/
	public LinearLayout selectedCitiesContent;
	/** 选择多个城市时，用于提示已选城市信息的标题 **/
	public SectionHeaderView selectedCitiesInfoHeader;
	/** 选择多个城市时，多个默认城市 **/
	public List<Area> defaultCities;

	/**
	 * This flag only comes from extras here. recentCities is used as the list header only when
	 * hotCities is empty.
	 */
	public boolean showRecentCities = false;
	public List<Area> recentCities;

	/**
	 * In this class the flag only takes part in the conflict check with onlySelectProvince.
	 */
	public boolean onlyShowCity = false;

	public boolean showSearchBar = true;
	/** 是否仅选择省份，选择省份的时候不进入下一个页面 **/
	public boolean onlySelectProvince = false;

	/** 已选中城市列表 **/
	public List<Area> selectedCities;

	public View root;
	public TextView locatingView;
	public TextView locationResultView;
	public TextView relocateView;
	/**
	 * Holds the last location that passed isLocationValid. Only updateLocationState sets it, and
	 * tapping the location row reads it.
	 */
	public LocationResult locationResult;
	public PinnedHeaderListView provinceListView;
	public EmptyView emptyView;
	public CitySectionListAdapter cityAdapter;
	/**
	 * Holds the full, unfiltered list of section headers and city rows. searchWatcher filters from
	 * it and hands it back to the adapter when the query is empty.
	 */
	public List<CityListEntry> cityItems;
	public SparseIntArray cityIndexMap;

	/**
	 * When this list is non-empty, it takes precedence over recentCities as the list header.
	 */
	public List<Area> hotCities;
	public EditText searchEditText;

	public TextView hintView;
	public CityListEntry selectedItem;
	public View searchLayout;

	/** 热门城市 CityFlowLayout **/
	public CityFlowLayout headerCityFlowLayout;
	/** header title View **/
	public SectionHeaderView headerTitleView;

	/**
	 * Set at the end of onCreate to one third of the measured screen height; it stays 0 before
	 * that.
	 */
	public int flowMaxHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city__start_up_activity);

		// 配置
		Bundle bundle = getIntent().getExtras();
		// Each getBoolean passes the field's current value as the default, so a missing key keeps
		// the field's initial value.
		if (bundle != null) {
			showWholeCountry = bundle.getBoolean("EXTRA_SHOW_WHOLE_COUNTRY", showWholeCountry);
			showWholeProvince = bundle.getBoolean("EXTRA_SHOW_WHOLE_PROVINCE", showWholeProvince);
			showLocationDialog = bundle.getBoolean("EXTRA_SHOW_LOCATION_DIALOG", showLocationDialog);
			showLocationPanel = bundle.getBoolean("EXTRA_SHOW_LOCATION_PANEL", showLocationPanel);
			onlyShowCity = bundle.getBoolean("EXTRA_ONLY_SHOW_CITY", onlyShowCity);
			showRecentCities = bundle.getBoolean("EXTRA_SHOW_RECENT_CITIES", showRecentCities);
			showSearchBar = bundle.getBoolean("EXTRA_SHOW_SEARCH_BAR", showSearchBar);
			onlySelectProvince = bundle.getBoolean("EXTRA_ONLY_SELECT_PROVINCE", onlySelectProvince);
		}

		cityIndexMap = new SparseIntArray();

		// 校验参数
		boolean valid = true;
		// 仅选择省份时，不能同时显示定位入口或只显示城市
		if (onlySelectProvince) {
			// The check only reports the conflict; startup continues with the conflicting flags as
			// given.
			if (showLocationPanel || onlyShowCity) {
				valid = false;
				LogUtils.error(TAG, "EXTRA_ONLY_SELECT_PROVINCE和(EXTRA_ONLY_SHOW_CITY或EXTRA_SHOW_LOCATION_PANEL)不能同时都为True");
			}
		}
		if (!valid) {
			// In debug mode the problem is shown as a toast; otherwise it is only logged.
			if (AppConfig.debugMode) {
				ToastUtils.showToast("选择城市参数不合法！！！", false);
			} else {
				LogUtils.error(TAG, "选择城市参数不合法！！！");
			}
		}

		selectedCitiesBarTitle = (TextView) this.findViewById(R.id.selected_cities_bar_title);
		emptyView = (EmptyView) this.findViewById(R.id.empty_view);

		this.findViewById(R.id.back).setOnClickListener(this);
		locatingView = (TextView) this.findViewById(R.id.locating);
		locationResultView = (TextView) this.findViewById(R.id.location_result);
		locationResultView.setOnClickListener(this);
		relocateView = (TextView) this.findViewById(R.id.relocate);
		relocateView.setOnClickListener(this);

		root = this.findViewById(R.id.root);
		root.addOnLayoutChangeListener(new LayoutChangeListener(this));

		LocationResult locationInfo = null;

		// The cached location is read only when the panel is shown. Otherwise locationInfo stays
		// null, and the later addAutoLocationCity step adds nothing.
		if (showLocationPanel) {
			locationInfo = LocationUtils.getLocation();
		}

		if (showLocationPanel) {

			// A valid cached location is shown at once and, if enabled, offered in a confirm
			// dialog whose positive button goes to LocationDialogListener. Without a valid
			// location a fresh fetch starts instead.
			if (isLocationValid(locationInfo)) {
				if (showLocationDialog) {
					String cityName = locationInfo.cityName;
					String messages = getResources().getString(R.string.select_city__location_dialog_title, cityName);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// setCancelable(false) means only the two buttons can close the dialog.
					builder.setMessage(messages).setTitle("确认")
							.setPositiveButton("确定", new LocationDialogListener(this, locationInfo))
							.setNegativeButton("取消", null).setCancelable(false);
					// 3. 获取对话框对象
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
				// The location row is filled whether or not the dialog was shown.
				updateLocationState(false, locationInfo);
			} else {
				requestLocation();
			}
		} else {
			// Without the location panel, both the header and the row are hidden.
			findViewById(R.id.gps_locating_header).setVisibility(View.GONE);
			findViewById(R.id.gps_locating_row).setVisibility(View.GONE);
		}

		// Multi-city settings use their own extra keys and are read straight from the intent.
		supportMultiCity = getIntent().getBooleanExtra("__extra_support_mulit_city__", false);
		if (supportMultiCity) {
			selectedCities = new ArrayList<Area>();
			addAutoLocationCity = getIntent().getBooleanExtra("__extra_add_auto_location_city__", false);
			// A count of zero or less is reset to 5.
			maxCityCount = getIntent().getIntExtra("__extra_max_city_count_in_multi_mode__", 5);

			// 不合法时默认5个城市
			if (maxCityCount <= 0) {
				maxCityCount = 5;
			}

			// 默认城市
			defaultCities = getIntent().<Area>getParcelableArrayListExtra("__extra_default_cities__");

			selectedCitiesContent = (LinearLayout) findViewById(R.id.selected_cities_content);
			selectedCitiesInfoHeader = (SectionHeaderView) findViewById(R.id.selected_cities_info);

			this.findViewById(R.id.btn_complete).setVisibility(View.VISIBLE);
			this.findViewById(R.id.btn_complete).setOnClickListener(this);

			// The located city is added before the default cities, so it counts against
			// maxCityCount first.
			if (addAutoLocationCity) {
				if (isLocationValid(locationInfo)) {
					String cityName = locationInfo.cityName;
					String cityCode = locationInfo.cityCode;
					addSelectedCity(new Area(cityCode, cityName));
				}
			}

			if (AppUtils.isNotEmpty(defaultCities)) {
				int currentCount = selectedCitiesContent.getChildCount();
				// The number of defaults is capped by the free slots. For example, with
				// maxCityCount 5, one auto city already added and 6 defaults, limit becomes 4. If
				// the children already exceed the maximum, limit is negative and the loop adds
				// nothing.
				int limit = this.maxCityCount - currentCount;
				if (defaultCities.size() <= limit) {
					limit = defaultCities.size();
				}

				for (int i = 0; i < limit; i++) {
					addSelectedCity(defaultCities.get(i));
				}
			}

			selectedCitiesInfoHeader.setVisibility(View.VISIBLE);
			this.findViewById(R.id.horizontal_scrollview).setVisibility(View.VISIBLE);
			// The title counts child views of the container, and that count always moves together
			// with selectedCities.
			updateSelectedTitle(selectedCitiesContent.getChildCount());
		}

		AppConfig.postTask(new ConfigCallback(this));

		// The top bar title depends only on onlySelectProvince.
		selectedCitiesBarTitle.setText(onlySelectProvince ? R.string.select_city__top_bar_title_province
				: R.string.select_city__top_bar_title);

		// 设备及数据
		PhoneInfo info = new PhoneInfo();
		// The display density from the application context becomes the pixel ratio.
		float pixelRatio = AppConfig.getContext().getResources().getDisplayMetrics().density;
		info.setPixelRatio(pixelRatio);
		int screenWidth = 0;
		int screenHeight = 0;
		WindowManager wm = (WindowManager) AppConfig.getContext().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = DeviceInfo.getScreenWidth(wm);
		Display display = wm.getDefaultDisplay();

		// Screen height is read by SDK level: reflection on getRawHeight for levels 14 to 16,
		// getRealSize from 17 up, and plain display metrics below 14.
		if (DeviceInfo.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH) && !DeviceInfo.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
			try {
				Method method = Display.class.getMethod("getRawHeight");
				// If the reflection call throws, screenHeight stays 0, and flowMaxHeight ends up 0
				// as well.
				screenHeight = (Integer) method.invoke(display);
			} catch (Exception e) {
				LogUtils.debugWithThrowable("默认替换", e);
			}
		} else if (DeviceInfo.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
			Point size = new Point();
			display.getRealSize(size);
			screenHeight = size.y;
		} else {
			// Compatible
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			screenHeight = metrics.heightPixels;
		}
		info.setScreenWidth(screenWidth);
		info.setScreenHeight(screenHeight);

		PixelFormat pixelFormat = new PixelFormat();
		// Both depth fields receive the bits per pixel of the RGBA_8888 format.
		PixelFormat.getPixelFormatInfo(PixelFormat.RGBA_8888, pixelFormat);
		info.setColorDepth(pixelFormat.bitsPerPixel);
		info.setPixelDepth(pixelFormat.bitsPerPixel);
		
		String cpu = null;
		// Before Lollipop the single CPU_ABI value is used; from Lollipop on, the first
		// SUPPORTED_ABIS entry is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			cpu = Build.CPU_ABI;
		} else {
			cpu = Build.SUPPORTED_ABIS[0];
		}
		info.setPlatform(cpu);
		info.setHardwareConcurrency(Runtime.getRuntime().availableProcessors());
		info.setLanguage(Locale.getDefault().getLanguage());

		// The value uses integer division: a 1920 pixel screen gives 640, and 1000 gives 333.
		flowMaxHeight = info.getScreenHeight() / 3;
	}

	/**
	 * Rebuilds the adapter data on every text change. It needs createHeaderView to have set
	 * searchEditText, headerCityFlowLayout and headerTitleView, and cityItems to be filled. An
	 * empty query restores cityItems and the header; any other query builds a new filtered list.
	 */
	public TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The empty view is hidden first and is shown again below only if the result is empty.
			emptyView.setVisibility(View.GONE);
			List<CityListEntry> list = new ArrayList<CityListEntry>();
			// filterData refers to the new list, except for an empty query, where it refers to
			// cityItems itself.
			List<CityListEntry> filterData = list;

			String searchText = searchEditText.getText().toString();
			if (AppUtils.isEmptyText(searchText)) {
				filterData = cityItems;
				headerCityFlowLayout.setVisibility(View.VISIBLE);
				headerTitleView.setVisibility(View.VISIBLE);
			} else {
				// 隐藏热门城市信息
				headerCityFlowLayout.setVisibility(View.GONE);
				headerTitleView.setVisibility(View.GONE);

				// 进行过滤操作
				for (CityListEntry entry : cityItems) {
					// Entries that are not type 1 (headers) are always kept; headers left without
					// rows are pruned after the loop.
					if (entry.type != 1) {
						list.add(entry);
						// it's a header;
						continue;
					}

					Area area = entry.area;
					String cityName = area.name;

					// isChinese depends only on the query: a single character outside the range
					// sends the whole query to the pinyin branch.
					boolean isChinese = true;
					if (AppUtils.isNotEmptyText(searchText)) {
						int i = 0;
						while (i < searchText.length()) {
							if (!searchText.substring(i, i + 1).matches("[\u0391-\uffe5]")) { // 是否为汉字
								isChinese = false;
							}
							i++;
						}
					}

					if (isChinese) {
						// Chinese queries match any substring of the city name.
						if (cityName.contains(searchText)) {
							list.add(entry);
						}
					} else {
						// 将城市名拆分为拼音片段
						PinyinConverter converter = PinyinConverter.getInstance();
						ArrayList<PinyinConverter.Token> tokens = new ArrayList<PinyinConverter.Token>();
						if (converter.supported && !TextUtils.isEmpty(cityName)) {
							int length = cityName.length();
							StringBuilder sb = new StringBuilder();
							int tokenType = 1;
							for (int i = 0; i < length; i++) {
								char ch = cityName.charAt(i);
								if (ch == ' ') {
									if (sb.length() > 0) {
										converter.addToken(sb, tokens, tokenType);
									}
								} else if (ch < '\u0100') {
									if (tokenType != 1 && sb.length() > 0) {
										converter.addToken(sb, tokens, tokenType);
									}
									sb.append(ch);
									tokenType = 1;
								} else {
									PinyinConverter.Token token = new PinyinConverter.Token();
									String charText = Character.toString(ch);
									token.source = charText;
									// This labeled block lets the case above the upper boundary
									// leave early with break tokenLookup.
									tokenLookup: {
										if (ch < '\u0100') {
											token.type = 1;
											token.target = charText;
										} else {
											// Characters are ordered with COLLATOR against two
											// boundary literals. A character sorting before the
											// first literal keeps itself as a type 3 token.
											int compare = PinyinConverter.COLLATOR.compare(charText, "\u963f");
											if (compare >= 0) {
												int index;
												if (compare == 0) {
													token.type = 2;
													index = 0;
												} else {
													// A character above the second literal becomes a raw
													// type 3 token. A character equal to it maps to the
													// last table row.
													compare = PinyinConverter.COLLATOR.compare(charText, "\u9fff");
													if (compare > 0) {
														token.type = 3;
														token.target = charText;
														break tokenLookup;
													}
													if (compare == 0) {
														token.type = 2;
														index = PinyinConverter.BOUNDARY_CHARS.length - 1;
													} else {
														index = -1;
													}
												}
												// Type 2 is set on every path that reaches this
												// line; it is lowered to 3 below if the table row is
												// empty.
												token.type = 2;
												if (index < 0) {
													// 二分查找字符所在的拼音区间
													int high = PinyinConverter.BOUNDARY_CHARS.length - 1;
													int low = 0;
													while (low <= high) {
														index = (low + high) / 2;
														String boundary = Character.toString(PinyinConverter.BOUNDARY_CHARS[index]);
														compare = PinyinConverter.COLLATOR.compare(charText, boundary);
														if (compare == 0) {
															break;
														}
														if (compare > 0) {
															low = index + 1;
															continue;
														}
														high = index - 1;
													}
												}
												// When the search stops on a boundary that sorts
												// after the character, the index steps back by one,
												// so it names the last boundary not after the
												// character. For example, with the character between
												// entries 3 and 4, a stop at 4 with compare < 0
												// becomes 3, and a stop at 3 with compare > 0 stays
												// 3.
												if (compare < 0) {
													index--;
												}
												StringBuilder pinyinChars = new StringBuilder();
												int pos = 0;
												// Copies bytes from the chosen PINYIN_TABLE row as
												// characters until the row ends or a zero byte is
												// reached.
												while (true) {
													byte[][] table = PinyinConverter.PINYIN_TABLE;
													if (pos >= table[index].length || table[index][pos] == 0) {
														break;
													}
													pinyinChars.append((char) table[index][pos]);
													pos++;
												}
												// An empty row turns the token into type 3, and its
												// source text becomes the target.
												if (TextUtils.isEmpty(token.target = pinyinChars.toString())) {
													token.type = 3;
													token.target = token.source;
												}
											} else {
												token.type = 3;
												token.target = charText;
											}
										}
									}
									int type = token.type;
									// A type 2 token stands alone and flushes any pending run.
									// Other types extend the run, which is flushed first when the
									// type changes.
									if (type == 2) {
										if (sb.length() > 0) {
											converter.addToken(sb, tokens, tokenType);
										}
										tokens.add(token);
										tokenType = 2;
									} else {
										if (tokenType != type && sb.length() > 0) {
											converter.addToken(sb, tokens, tokenType);
										}
										tokenType = token.type;
										sb.append(ch);
									}
								}
							}
							// Flushes the run left over at the end of the name.
							if (sb.length() > 0) {
								converter.addToken(sb, tokens, tokenType);
							}
						}
						// Type 2 tokens contribute their converted target; all others contribute
						// their original source text.
						StringBuilder pinyinBuilder = new StringBuilder();
						if (tokens.size() > 0) {
							for (PinyinConverter.Token token : tokens) {
								if (2 == token.type) {
									pinyinBuilder.append(token.target);
									continue;
								}
								pinyinBuilder.append(token.source);
							}
						}
						String pinyin = pinyinBuilder.toString();
						pinyin = pinyin.toLowerCase();
						// Only the letters a to z are compared, as a prefix. For example, the
						// joined text "Ab Cd" becomes "abcd"; the query "AB" matches it, and "bc"
						// does not.
						pinyin = pinyin.replaceAll("[^a-z]+", "");
						searchText = searchText.toLowerCase();
						if (AppUtils.isNotEmptyText(pinyin) && pinyin.startsWith(searchText)) {
							list.add(entry);
						}
					}
				}
			}

			// Collects headers that have no rows under them. For example, in [header A, header B,
			// row B] header A is removed, and a header in last place is removed as well.
			List<CityListEntry> duplicateEntries = new ArrayList<CityListEntry>();
			// The bound size() - 1 keeps i + 1 in range; for an empty list it is -1, so the loop
			// does not run.
			for (int i = 0; i < filterData.size() - 1; i++) {
				if (filterData.get(i).type == CityListEntry.TYPE_SECTION_HEADER
						&& filterData.get(i + 1).type == CityListEntry.TYPE_SECTION_HEADER) {
					duplicateEntries.add(filterData.get(i));
				}
			}

			// 如果搜索结果集中最后一个元素是索引，删掉
			if (AppUtils.isNotEmpty(filterData)) {
				CityListEntry lastElement = filterData.get(filterData.size() - 1);
				if (lastElement.type == CityListEntry.TYPE_SECTION_HEADER) {
					duplicateEntries.add(filterData.get(filterData.size() - 1));
				}
			}
			
			// 有索引却没有数据的情况，删掉索引
			if (AppUtils.isNotEmpty(duplicateEntries)) {
				// For an empty query filterData is cityItems, so this removal applies to that list
				// itself.
				filterData.removeAll(duplicateEntries);
			}
			
			// Until setupProvinceList creates the adapter, the filtered result is not shown
			// anywhere.
			if (cityAdapter != null) {
				// 直接重新设置改变过的数据
				if (AppUtils.isEmpty(filterData)) {
					emptyView.setEmptyText(getString(R.string.ui_framework__city_not_found));
					emptyView.setVisibility(View.VISIBLE);
				}
				// The adapter's items are replaced by reference, and the list scrolls back to the
				// top.
				cityAdapter.items = filterData;
				cityAdapter.notifyDataSetChanged();
				provinceListView.setSelection(0);

				// 生成快捷条
				LetterIndexBar letterIndexBar = (LetterIndexBar) findViewById(R.id.letter_index_bar);
				ArrayList<String> letterIdxItems = new ArrayList<String>();

				for (CityListEntry entry : filterData) {
					if (entry.type == CityListEntry.TYPE_SECTION_HEADER) {
						letterIdxItems.add(entry.section.title);
					}
				}
				letterIndexBar.setLetterIdxData(letterIdxItems);

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked. Only RESULT_OK with a non-null RESULT_CITY is acted on,
		// either by adding the city or by finishing with it.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Area city = data.getParcelableExtra("RESULT_CITY");
			if (city != null) {
				if (supportMultiCity) {
					addSelectedCity(city);
				} else {
					returnResult(city);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back is routed through the back button so the same confirmation applies.
		findViewById(R.id.back).performClick();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			// selectedCities is created only in multi-city mode, so a confirmation appears only
			// when cities have been picked there.
			if (AppUtils.isNotEmpty(selectedCities)) {
				Intent intent = getIntent();
				// A non-empty custom message from the intent replaces the default text.
				String exitTips = intent.getStringExtra("EXTRA_CUSTOM_EXIT_TIPS_MESSAGE");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示");
				if (AppUtils.isNotEmptyText(exitTips)) {
					builder.setMessage(exitTips);
				} else {
					builder.setMessage("您已选择城市，确定退出吗？");
				}

				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SelectCityStartupActivity.this.finish();
					}
				});
				builder.setNegativeButton("取消", null);
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				finish();
			}
		} else if (id == R.id.relocate) {
			requestLocation();
		} else if (id == R.id.location_result) {
			// Taps are ignored while locating or when the last location was invalid.
			if (!isLocationValid(locationResult)) {
				return;
			}
			if (supportMultiCity) {
				addSelectedCity(new Area(locationResult.cityCode, locationResult.cityName));
			} else {
				returnResult(new Area(locationResult.cityCode, locationResult.cityName));
			}
		} else if (id == R.id.btn_complete) {
			// 选择多个城市结果
			Intent data = new Intent();
			// The cast works because onCreate creates selectedCities as an ArrayList.
			data.putParcelableArrayListExtra("RESULT_CITY_LIST", (ArrayList<? extends Parcelable>) selectedCities);
			setResult(RESULT_OK, data);
			finish();
			// RecentCitiesSaver copies the list in its constructor and is posted after finish.
			AppConfig.postTask(new RecentCitiesSaver(selectedCities));
		}
	}

	/**
	 * 添加一个已有城市
	 */
	public final void addSelectedCity(final Area area) {
		// 是否已经选择过了
		if (selectedCities.contains(area)) {
			// Whether the city is already picked is decided by List.contains, so Area's equals is
			// the rule here.
			Toast.makeText(this, "您已经选择了该城市", Toast.LENGTH_SHORT).show();
			return;
		}

		// 超过maxCityCount不加
		if (!supportMultiCity || !(maxCityCount >= Integer.MAX_VALUE)) {
			if (selectedCitiesContent.getChildCount() >= maxCityCount) {
				Toast.makeText(
						this,
						StringUtils.newBuilder("最多只能添加").append(maxCityCount).append("个城市")
								.toString(), Toast.LENGTH_SHORT).show();
				return;
			}
		}

		final View cityView = View.inflate(this, R.layout.select_city__selected_city_item, null);
		TextView cityItem = (TextView) cityView.findViewById(R.id.city_item);
		final View ivDelete = cityView.findViewById(R.id.iv_delete);
		String cityName = area.name;
		// For a leaf area with a remark, the remark is appended directly to the name with no
		// separator.
		if (area.isLeaf && AppUtils.isNotEmptyText(area.remark)) {
			cityName = StringUtils.newBuilder(cityName).append(area.remark)
					.toString();
		}
		cityItem.setText(cityName);
		// The list and the container always change together, so the child count serves as the
		// selected count.
		selectedCities.add(area);
		selectedCitiesContent.addView(cityView);
		updateSelectedTitle(selectedCitiesContent.getChildCount());

		// Leaf items cannot be removed. Other items show the delete icon and are removed by
		// tapping anywhere on the item.
		if (area.isLeaf) {
			ivDelete.setVisibility(View.INVISIBLE);
		} else {
			ivDelete.setVisibility(View.VISIBLE);
			cityView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removal undoes both the view and the list entry, then refreshes the count.
					selectedCitiesContent.removeView(cityView);
					selectedCities.remove(area);
					updateSelectedTitle(selectedCitiesContent.getChildCount());
				}
			});
		}
	}

	public final void updateSelectedTitle(int selectedCount) {
		StringBuilder sb = new StringBuilder("已选城市");
		// For example, 2 of 5 gives "已选城市（2/5）". The suffix is left out only in multi mode with an
		// unlimited maximum.
		if (!supportMultiCity || !(maxCityCount == Integer.MAX_VALUE)) {
			sb.append("（").append(selectedCount).append("/")
					.append(maxCityCount).append("）");
		}
		selectedCitiesInfoHeader.setHeaderTitle(sb.toString());
	}

	public final void requestLocation() {
		// The "locating" view is shown before the permission request so the row reflects the
		// pending fetch.
		updateLocationState(true, null);

		PermissionResultListener permissionResultListener = new PermissionResultListener() {

			@Override
			public void onPermissionsResult(PermissionsResult result) {
				// The result is not inspected; a LocationFetcher is posted in every case.
				AppConfig.postTask(new LocationFetcher(SelectCityStartupActivity.this));
			}
		};

		// 检查权限
		AppUtils.requestPermissions(this, new PermissionRequestCallback(this, permissionResultListener),
				"android.permission.ACCESS_FINE_LOCATION");

	}

	public final void updateLocationState(boolean locating, LocationResult locationInfo) {
		// locating
		locatingView.setVisibility(locating ? View.VISIBLE : View.GONE);
		// Exactly one of the two views is visible at a time.
		locationResultView.setVisibility(!locating ? View.VISIBLE : View.GONE);

		// the location result
		if (!locating) {
			// An invalid result shows the failure text and leaves the previous locationResult in
			// place.
			if (isLocationValid(locationInfo)) {
				locationResult = locationInfo;
				locationResultView.setText(locationInfo.cityName);
			} else {
				locationResultView.setText(getResources().getString(
						R.string.select_city__locating_failed_title));

			}
		}
	}

	/**
	 * Calls LocationUtils.locate with 5000L and delivers the result to the activity. The activity
	 * is held only through a WeakReference, so a pending task does not keep it from being
	 * collected; if it is gone, the result is dropped.
	 */
	public static class LocationFetcher implements Runnable {
		public WeakReference<SelectCityStartupActivity> activityRef;

		public LocationFetcher(SelectCityStartupActivity activity) {
			this.activityRef = new WeakReference<SelectCityStartupActivity>(activity);
		}

		@Override
		public void run() {
			final LocationResult location = LocationUtils.locate(5000L);
			final SelectCityStartupActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// View updates are sent to the UI thread through runOnUiThread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.updateLocationState(false, location);
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long id) {
		// The item is looked up through the view's own adapter because header views shift
		// positions, and ListView wraps the adapter to account for them.
		ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
		CityListEntry item = (CityListEntry) adapter.getItem(itemIndex);
		if (item == null) {
			return;
		}

		if (item.type == CityListEntry.TYPE_SECTION_HEADER) {
			return;
		}

		Area selectProvince = item.area;

		// A row opens SelectCityByProvinceActivity with request code 1 unless the activity is
		// province-only or the area has children; otherwise the row is selected directly. The
		// sub-activity's choice arrives in onActivityResult.
		if (!onlySelectProvince && !selectProvince.hasChildren) {
			Intent intent = new Intent(this, SelectCityByProvinceActivity.class);
			intent.putExtra("EXTRA_PROVINCE", selectProvince);
			intent.putExtra("EXTRA_SHOW_WHOLE_PROVINCE", showWholeProvince);
			startActivityForResult(intent, 1);
		} else {
			selectCity(selectProvince);
		}
	}

	public final void selectCity(Area area) {
		if (supportMultiCity) {
			addSelectedCity(area);
		} else {
			returnResult(area);
		}
	}

	public static boolean isLocationValid(LocationResult loc) {
		// A location is rejected while LocationUtils.isLocating is set, and when it is null or
		// lacks a city code or name.
		return (!LocationUtils.isLocating && (loc != null)
				&& !TextUtils.isEmpty(loc.cityCode) && !TextUtils.isEmpty(loc.cityName));
	}

	public final void returnResult(Area selectedCity) {
		Intent resultData = new Intent();
		resultData.putExtra("RESULT_CITY_CODE", selectedCity.code);
		resultData.putExtra("RESULT_CITY_NAME", selectedCity.name);
		// The province name comes from the stored area's parent. If either lookup fails, a
		// fallback Area with code "000000" is used.
		Area storedCity = AreaRepository.findAreaByCode(selectedCity.code);
		Area province = null;
		if (storedCity != null) {
			province = AreaRepository.findAreaByCode(storedCity.parentCode);
		}

		if (province == null) {
			province = new Area("000000", "全国");
		}
		resultData.putExtra("RESULT_PROVINCE_NAME", province.name);

		setResult(RESULT_OK, resultData);
		// The result is set and the activity finished before the recent-city update is posted.
		finish();

		// add to the recent cities list
		AppConfig.postTask(new RecentCitiesSaver(selectedCity));
	}

	/**
	 * Finishes the activity with the located city through the single-result path.
	 */
	public static void selectLocatedCity(SelectCityStartupActivity activity, LocationResult locationInfo) {
		activity.returnResult(new Area(locationInfo.cityCode, locationInfo.cityName));
	}

	/**
	 * Both constructors copy into a new list, so later changes to the caller's list do not reach
	 * the saver.
	 */
	public static class RecentCitiesSaver implements Runnable {
		public final List<Area> cities;

		public RecentCitiesSaver(Area city) {
			cities = new ArrayList<Area>();
			cities.add(city);
		}

		public RecentCitiesSaver(List<Area> newCities) {
			this.cities = new ArrayList<Area>(
					(newCities == null ? new ArrayList<Area>() : newCities));
		}

		@Override
		public void run() {
			// The new cities are placed ahead of the stored recent list.
			List<Area> topCities = AreaRepository.loadRecentCities(true, true);
			topCities.addAll(0, cities);

			// filter
			ArrayList<Area> filteredTopCities = new ArrayList<Area>();
			// The first copy of each city is kept, up to nine in total. For example, 2 new cities
			// plus 8 stored with one repeat give 9 unique cities, newest first.
			for (Area city : topCities) {
				if (!filteredTopCities.contains(city)) {
					if (filteredTopCities.size() < 9) {
						filteredTopCities.add(city);
					}
				}
			}

			// The list is stored as JSON under the preference name "__select_city". Any exception
			// while saving is ignored.
			try {
				AppUtils.putPref("__" + "select_city", "recent_cities",
						JSON.toJSONString(filteredTopCities));
			} catch (Exception e) {
				// 保存失败时忽略
			}

		}
	}

	/**
	 * Expects hotCities or recentCities and cityItems to be set beforehand. The header is added
	 * before setAdapter, as older ListView versions require.
	 */
	public static void setupProvinceList(
			final SelectCityStartupActivity startupActivity) {

		startupActivity.provinceListView = (PinnedHeaderListView) startupActivity.findViewById(R.id.provinces);

		startupActivity.provinceListView.setDividerHeight(0);

		if (AppUtils.isNotEmpty(startupActivity.hotCities)) {
			String title = "热门城市";
			// Hot cities take precedence. If both lists are empty no header is added, so the
			// search box and its watcher are never created. The false argument makes the header
			// not selectable.
			startupActivity.provinceListView.addHeaderView(startupActivity.createHeaderView(title, startupActivity.hotCities), null, false);
		} else if (AppUtils.isNotEmpty(startupActivity.recentCities)) {
			String title = "最近访问城市";
			startupActivity.provinceListView.addHeaderView(startupActivity.createHeaderView(title, startupActivity.recentCities), null, false);
		}

		startupActivity.cityAdapter = new CitySectionListAdapter(
				startupActivity, startupActivity.cityItems);

		startupActivity.provinceListView.setAdapter(startupActivity.cityAdapter);
		startupActivity.provinceListView.setOnItemClickListener(startupActivity);
	}

	/**
	 * Sets headerCityFlowLayout, headerTitleView and searchEditText, which searchWatcher relies
	 * on. Taps in the flow layout go through selectCity.
	 */
	public final View createHeaderView(String title, List<Area> hotCities) {
		View cityListHeader = View.inflate(this, R.layout.select_city__city_list_header, null);
		headerCityFlowLayout = (CityFlowLayout) cityListHeader.findViewById(R.id.city_flow_layout);
		headerCityFlowLayout.setListener(new CityFlowLayout.Listener() {
			@Override
			public void onItemClick(Area area) {
				selectCity(area);
			}
		});
		headerCityFlowLayout.setCities(hotCities);

		headerTitleView = (SectionHeaderView) cityListHeader.findViewById(R.id.header_title);
		headerTitleView.setHeaderTitle(title);

		searchEditText = (EditText) cityListHeader.findViewById(R.id.edt_search_q);
		searchEditText.addTextChangedListener(searchWatcher);

		searchLayout = cityListHeader.findViewById(R.id.search_layout);

		// Hiding the search layout leaves the watcher attached.
		if (!showSearchBar) {
			searchLayout.setVisibility(View.GONE);
		}
		return cityListHeader;
	}
	
	@Override
	public void onDestroy() {
		// The area database is closed before the superclass teardown.
		AreaRepository.closeDatabase();
		super.onDestroy();
	}

	@Override
	public String getPageName() {
		return "选择城市首页";
	}
	
}
