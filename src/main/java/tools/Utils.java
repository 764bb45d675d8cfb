package tools;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import activitys.NeedPublishActivity;
import activitys.PersonInviteActivity;

import com.beifeng.sdk.util.ResponseParam;
import com.example.city.CityPicker_three;
import com.example.load1.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import models.CacheItem;
import my.test.models_app.R;
import myviews.DoubleTextWatcher;

/**
 * The app's shared state and helpers: the logged-in user, the screen sizes that BaseActivity
 * measures, toasts, the confirm and input dialogs, the servlet names, and small checks.
 */
public class Utils {
	/** 登陆用户ID; 0 is a guest. */
	public static int USERID;
	public static int SCREEN_WIDTH, SCREEN_HEIGHT;
	public static int TITLE_WIDTH, TITLE_HEIGHT;
	public static int MoJieItem_WIDTH, MoJieItem_HEIGHT;
	public static String NICK_NAME = "";
	public static String USERHEADURL = "";
	/** VIP grade, 0 for none. */
	public static int Vip;
	/** Signed in (签到) today. */
	public static boolean isSign;
	public static String ACCESS_TOKEN;
	/** Seconds the login stays valid. */
	public static long EXPIRES_IN;
	/** The current city; "" while none is known. */
	public static String ADDRESS = "";
	/** Mode of the "login" preferences file. */
	public static final int LoginShareMode = Context.MODE_PRIVATE;
	/** The IM account's application key and token (stand-in IM: any text is accepted). */
	public static final String AppKey = "local-im-appkey";
	public static final String Token = "local-im-token";
	/** Rows per page of the lists that page. */
	public static final int PAGE_SIZE = 10;
	/** Top gap in dp above a menu row that starts a group, and above one that follows it. */
	public static final int Big_Space = 10;
	public static final int Small_Space = 1;

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** A short toast; from another thread it is shown on the main thread. */
	public static void MyToast(final Context context, final String msg) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					MyToast(context, msg);
				}
			});
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static int Dp2Px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Sets the pull mode and the labels of the pull-down header and the pull-up footer. */
	public static void setRefreshType(PullToRefreshBase<?> view, PullToRefreshBase.Mode mode) {
		view.setMode(mode);
		view.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		view.getLoadingLayoutProxy(true, false).setReleaseLabel("释放以刷新");
		view.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		view.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		view.getLoadingLayoutProxy(false, true).setReleaseLabel("释放以加载");
		view.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
	}

	/** Hides the list's scroll bar. */
	public static void setBar(ListView listView) {
		listView.setVerticalScrollBarEnabled(false);
	}

	/**
	 * Asks for mobile data: apps cannot switch it themselves, so the system's network settings
	 * open for the user.
	 */
	public static void setDataConnectionState(Context context, boolean enabled) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** For a guest: a prompt whose 登录 button opens the login screen. */
	public static void isLogin(View view, final Context context) {
		show(MySimpleDialog.dialogs, 0, context, "温馨提示", "您还没有登录，登录后才能使用哦", null, new OnClickListener[] {
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MySimpleDialog.cancleDialog(0, true);
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						MySimpleDialog.cancleDialog(0, true);
					}
				} }, new String[] { "登录", "取消" });
	}

	/** The request signature: the MD5 of the user id. */
	public static String sign1(String userId) {
		return MD5Util.MD5(userId);
	}

	/**
	 * In an AlertDialog button's listener: false keeps the dialog open after the click, true lets
	 * it close. It marks the dialog as not showing, so the dismiss that follows the click passes
	 * it by.
	 */
	public static void canCloseDialog(DialogInterface dialog, boolean close) {
		try {
			Field field = Dialog.class.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, close);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void copy(String text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
		MyToast(context, "已复制");
	}

	/** Shares title, text and link through the system's share chooser. */
	public static void showShare(Context context, String title, String titleUrl, String text, String imageUrl,
			String site, String siteUrl, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		Intent chooser = Intent.createChooser(intent, "分享");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** 判断是否开始定位功能: whether the app may use the location. */
	public static boolean isLocation(Context context) {
		return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobileNO(String mobiles) {
		return MOBILE.matcher(mobiles).matches();
	}

	/** Logs the user out: the "login" preferences say "logot" and the user becomes a guest. */
	public static void logot(Context context) {
		SharedPreferences.Editor edit = context.getSharedPreferences("login", LoginShareMode).edit();
		edit.putString("login", "logot");
		edit.putInt("userId", 0);
		edit.commit();
		USERID = 0;
		Vip = 0;
		isSign = false;
	}

	/** Deletes the cached server replies (CacheItem rows) of the offline views. */
	public static void deleteAllDBCache(Context context) {
		try {
			DbUtils.create(context).deleteAll(CacheItem.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a dialog of the simpledialog_ui layout in the slot, closing the one there before. body,
	 * if any, goes under the message. Each button shows only with a listener; a third listener adds
	 * a third button after the right one.
	 */
	private static void show(Dialog[] slots, int slot, Context context, String title, String message, View body,
			OnClickListener[] listeners, String[] texts) {
		if (slots[slot] != null) {
			slots[slot].dismiss();
		}
		View view = LayoutInflater.from(context).inflate(R.layout.simpledialog_ui, null);
		((TextView) view.findViewById(R.id.simple_title)).setText(title);
		TextView messageView = (TextView) view.findViewById(R.id.simple_message);
		messageView.setText(message);
		messageView.setVisibility(message == null || message.equals("") ? View.GONE : View.VISIBLE);
		if (body != null) {
			ViewGroup parent = (ViewGroup) messageView.getParent();
			parent.addView(body, parent.indexOfChild(messageView) + 1);
		}
		TextView left = (TextView) view.findViewById(R.id.simple_leftCommit);
		TextView right = (TextView) view.findViewById(R.id.simple_rightCommit);
		if (listeners.length == 3) {
			TextView third = new TextView(context);
			third.setLayoutParams(right.getLayoutParams());
			third.setGravity(right.getGravity());
			third.setTextColor(right.getTextColors());
			third.setTextSize(TypedValue.COMPLEX_UNIT_PX, right.getTextSize());
			third.setPadding(right.getPaddingLeft(), right.getPaddingTop(), right.getPaddingRight(), right.getPaddingBottom());
			ViewGroup row = (ViewGroup) right.getParent();
			row.addView(third, row.indexOfChild(right) + 1);
			button(third, listeners[2], texts[2]);
		}
		button(left, listeners[0], texts[0]);
		button(right, listeners[1], texts[1]);
		int spaces = listeners[1] == null ? View.GONE : View.VISIBLE;
		view.findViewById(R.id.simple_space).setVisibility(spaces);
		view.findViewById(R.id.simple_space2).setVisibility(spaces);

		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		slots[slot] = dialog;
	}

	private static void button(TextView button, OnClickListener listener, String text) {
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
	}

	private static void close(Dialog[] slots, int which, boolean close) {
		if (close && slots[which] != null) {
			slots[which].dismiss();
			slots[which] = null;
		}
	}

	private static Spinner spinner(Context context, List<String> items) {
		Spinner spinner = new Spinner(context);
		setItems(spinner, items);
		return spinner;
	}

	private static void setItems(Spinner spinner, List<String> items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(spinner.getContext(),
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	private static List<String> array(Context context, int id) {
		return Arrays.asList(context.getResources().getStringArray(id));
	}

	/**
	 * Confirm dialogs in five slots, so that one can stand over another; cancleDialog(n, true)
	 * closes slot n, and cancleDialog(n, false) leaves it open after a wrong input.
	 */
	public static class MySimpleDialog {
		/** The picker of SimpleDialog1 modes 1 and 4. */
		public static CityPicker_three cityPicker_three1;
		/** Mode 2: role, shooting type and gender; mode 5: the notice's target group. */
		public static Spinner needPublish11, needPublish12, needPublish13;
		/** Modes 3 and 6: price per unit, number of units and the unit. */
		public static EditText needBudget11, needBudget12;
		public static Spinner needBudgetUnit1;
		/** Slots 1 to 5 of the public calls; slot 0 holds the login prompt of isLogin. */
		private static final Dialog[] dialogs = new Dialog[6];

		/**
		 * A two-button dialog whose mode adds a body under the message: 0 none, 1 the city picker,
		 * 2 the need type (role, shooting type, gender), 3 the budget with NeedPublishActivity's
		 * units, 4 the province picker, 5 the notice's target group, 6 the budget with
		 * PersonInviteActivity's units.
		 */
		public static void SimpleDialog1(View v, Context context, String title, String message, OnClickListener ok,
				OnClickListener cancel, String okText, String cancelText, int mode) {
			show(dialogs, 1, context, title, message, body(context, mode), new OnClickListener[] { ok, cancel },
					new String[] { okText, cancelText });
		}

		public static void SimpleDialog2(View v, Context context, String title, String message, OnClickListener ok,
				OnClickListener cancel, String okText, String cancelText, int mode) {
			show(dialogs, 2, context, title, message, body(context, mode), new OnClickListener[] { ok, cancel },
					new String[] { okText, cancelText });
		}

		public static void SimpleDialog3(View v, Context context, String title, String message, OnClickListener ok,
				OnClickListener cancel, String okText, String cancelText, int mode) {
			show(dialogs, 3, context, title, message, body(context, mode), new OnClickListener[] { ok, cancel },
					new String[] { okText, cancelText });
		}

		/** Three buttons. */
		public static void SimpleDialog4(View v, Context context, String title, String message, OnClickListener l1,
				OnClickListener l2, OnClickListener l3, String t1, String t2, String t3) {
			show(dialogs, 4, context, title, message, null, new OnClickListener[] { l1, l2, l3 },
					new String[] { t1, t2, t3 });
		}

		/** A notice; the second button shows only with a listener. */
		public static void SimpleDialog5(View v, Context context, String title, String message, OnClickListener ok,
				OnClickListener second, String okText, String secondText) {
			show(dialogs, 5, context, title, message, null, new OnClickListener[] { ok, second },
					new String[] { okText, secondText });
		}

		public static void cancleDialog(int which, boolean close) {
			close(dialogs, which, close);
		}

		private static View body(final Context context, int mode) {
			switch (mode) {
			case 1:
			case 4:
				cityPicker_three1 = new CityPicker_three(context);
				if (mode == 4) {
					cityPicker_three1.setCityGone();
				}
				return cityPicker_three1;
			case 2:
				LinearLayout box = new LinearLayout(context);
				box.setOrientation(LinearLayout.VERTICAL);
				needPublish11 = spinner(context, array(context, R.array.utils_roles));
				needPublish12 = spinner(context, array(context, R.array.utils_model_types));
				needPublish13 = spinner(context, array(context, R.array.utils_genders));
				// The shooting types are those of the chosen role; type_id is the position.
				final int[] types = { R.array.utils_model_types, R.array.utils_photographer_types,
						R.array.utils_makeup_types };
				needPublish11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						setItems(needPublish12, array(context, types[position]));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				box.addView(needPublish11);
				box.addView(needPublish12);
				box.addView(needPublish13);
				return box;
			case 5:
				needPublish11 = spinner(context, array(context, R.array.utils_roles));
				return needPublish11;
			case 3:
			case 6:
				View budget = LayoutInflater.from(context).inflate(R.layout.utils_dialog_budget, null);
				needBudget11 = (EditText) budget.findViewById(R.id.utilsBudget_price);
				needBudget12 = (EditText) budget.findViewById(R.id.utilsBudget_time);
				needBudgetUnit1 = (Spinner) budget.findViewById(R.id.utilsBudget_unit);
				ArrayList<String> units = mode == 3 ? NeedPublishActivity.unitString : PersonInviteActivity.unitString;
				setItems(needBudgetUnit1, units == null ? new ArrayList<String>() : units);
				return budget;
			default:
				return null;
			}
		}
	}

	/**
	 * Input dialogs in their own slots: SimpleDialog1 with one input (messageText1), SimpleDialog4
	 * with two (messageText41, messageText42; the hint's two parts split at ','). width and height
	 * are the input's size in px or a LayoutParams constant; the input fills the dialog's row in
	 * any case. kind: 1 digits shown as dots (pay password), 3 text on several lines, 4 a money
	 * amount, other values one line of text. maxLength bounds the input.
	 */
	public static class EditSimpleDialog {
		public static EditText messageText1, messageText41, messageText42;
		private static final Dialog[] dialogs = new Dialog[6];

		public static void SimpleDialog1(View v, Context context, String title, String hint, OnClickListener ok,
				OnClickListener cancel, String okText, String cancelText, int width, int height, int kind,
				int maxLength) {
			messageText1 = input(context, hint, width, height, kind, maxLength);
			show(dialogs, 1, context, title, "", row(context, messageText1), new OnClickListener[] { ok, cancel },
					new String[] { okText, cancelText });
		}

		public static void SimpleDialog4(View v, Context context, String title, String hint, OnClickListener ok,
				OnClickListener cancel, String okText, String cancelText, int width, int height, int kind,
				int maxLength) {
			String[] hints = hint.split(",", 2);
			messageText41 = input(context, hints[0], width, height, kind, maxLength);
			messageText42 = input(context, hints[hints.length - 1], width, height, kind, maxLength);
			LinearLayout box = new LinearLayout(context);
			box.setOrientation(LinearLayout.VERTICAL);
			box.addView(row(context, messageText41));
			box.addView(row(context, messageText42));
			show(dialogs, 4, context, title, "", box, new OnClickListener[] { ok, cancel },
					new String[] { okText, cancelText });
		}

		public static void cancleDialog(int which, boolean close) {
			close(dialogs, which, close);
		}

		private static EditText input(Context context, String hint, int width, int height, int kind, int maxLength) {
			EditText edit = new EditText(context);
			edit.setHint(hint);
			edit.setHintTextColor(Color.rgb(204, 204, 204));
			edit.setLayoutParams(new LinearLayout.LayoutParams(width, height, 1));
			switch (kind) {
			case 1:
				edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
				break;
			case 3:
				edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				edit.setGravity(Gravity.TOP);
				break;
			case 4:
				edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				edit.addTextChangedListener(new DoubleTextWatcher(edit));
				break;
			default:
				edit.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
			return edit;
		}

		private static View row(Context context, EditText edit) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.addView(edit);
			return row;
		}
	}

	/** 每个常量是它的 servlet 名: the constant's name with its first letter upper-cased. */
	public static class MoJieServletClass {
		public static final String FriendsServlet = "FriendsServlet";
		public static final String addNewFriendServlet = "AddNewFriendServlet";
		public static final String albumFenYeServlet = "AlbumFenYeServlet";
		public static final String anAllowServlet = "AnAllowServlet";
		public static final String announceDetailServlet = "AnnounceDetailServlet";
		public static final String appealServlet = "AppealServlet";
		public static final String attentionServlet = "AttentionServlet";
		public static final String authServlet = "AuthServlet";
		public static final String baoMyServlet = "BaoMyServlet";
		public static final String billDetailServlet = "BillDetailServlet";
		public static final String billListServlet = "BillListServlet";
		public static final String billSortServlet = "BillSortServlet";
		public static final String bmMoreListServlet = "BmMoreListServlet";
		public static final String checkUserExistServlet = "CheckUserExistServlet";
		public static final String collectUserInfoServlet = "CollectUserInfoServlet";
		public static final String deleteDynamicServlet = "DeleteDynamicServlet";
		public static final String deletePhotoServlet = "DeletePhotoServlet";
		public static final String dynamicDetailServlet = "DynamicDetailServlet";
		public static final String dynamicMsgServlet = "DynamicMsgServlet";
		public static final String dynamicNewInfoServlet = "DynamicNewInfoServlet";
		public static final String dynamicViewNumServlet = "DynamicViewNumServlet";
		public static final String eatBeanServlet = "EatBeanServlet";
		public static final String employServlet = "EmployServlet";
		public static final String feedbackServlet = "FeedbackServlet";
		public static final String flashDynamicServlet = "FlashDynamicServlet";
		public static final String flashMarketMsgServlet = "FlashMarketMsgServlet";
		public static final String getUnitServlet = "GetUnitServlet";
		public static final String giftServlet = "GiftServlet";
		public static final String homeMoreDatasServlet = "HomeMoreDatasServlet";
		public static final String homeNext1Servlet = "HomeNext1Servlet";
		public static final String homeServlet = "HomeServlet";
		public static final String inviteCodeServlet = "InviteCodeServlet";
		public static final String localDynamicServlet = "LocalDynamicServlet";
		public static final String loginServlet = "LoginServlet";
		public static final String mallServlet = "MallServlet";
		public static final String marketDetailServlet = "MarketDetailServlet";
		public static final String marketMsg = "MarketMsg";
		public static final String marketPayServlet = "MarketPayServlet";
		public static final String marketServlet = "MarketServlet";
		public static final String modifyPayPwdServlet = "ModifyPayPwdServlet";
		public static final String modifyUserInfoServlet = "ModifyUserInfoServlet";
		public static final String modifyWallpaperServlet = "ModifyWallpaperServlet";
		public static final String myGiftListServlet = "MyGiftListServlet";
		public static final String orderCommentServlet = "OrderCommentServlet";
		public static final String orderCreatedServlet = "OrderCreatedServlet";
		public static final String orderDetailServlet = "OrderDetailServlet";
		public static final String orderServlet = "OrderServlet";
		public static final String orderStateChangeServlet = "OrderStateChangeServlet";
		public static final String personInfoMBServlet = "PersonInfoMBServlet";
		public static final String personInfoServlet = "PersonInfoServlet";
		public static final String praiseViewServlet = "PraiseViewServlet";
		public static final String pubDynamicServlet = "PubDynamicServlet";
		public static final String pubDynamicTextServlet = "PubDynamicTextServlet";
		public static final String pubMarketServlet = "PubMarketServlet";
		public static final String publishActServlet = "PublishActServlet";
		public static final String publishAnnouServlet = "PublishAnnouServlet";
		public static final String rechargeServlet = "RechargeServlet";
		public static final String registerServlet = "RegisterServlet";
		public static final String rewardListServlet = "RewardListServlet";
		public static final String scheduleListServlet = "ScheduleListServlet";
		public static final String signServlet = "SignServlet";
		public static final String submitInviteCodeServlet = "SubmitInviteCodeServlet";
		public static final String uploadHDImageServlet = "UploadHDImageServlet";
		public static final String userTypeListServlet = "UserTypeListServlet";
		public static final String userWalletServlet = "UserWalletServlet";
		public static final String versionServlet = "VersionServlet";
		public static final String viewsCheckServlet = "ViewsCheckServlet";
	}

	/** The camera's photo file, and the photos decoded for showing or saved for upload. */
	public static class CameraBitmap {
		/** The one file that camera captures are written to. */
		public static String getPhotopath() {
			File dir = new File(Environment.getExternalStorageDirectory(), "models_app");
			dir.mkdirs();
			return new File(dir, "camera.jpg").getAbsolutePath();
		}

		/** The picture in the file, decoded at the smallest scale that keeps it at least width x height. */
		public static Bitmap getBitmapFromUrl(String path, double width, double height) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			opts.inSampleSize = Math.max(1, (int) Math.min(opts.outWidth / width, opts.outHeight / height));
			opts.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, opts);
		}

		/** Saves the picture as a JPEG (quality 100) named fileName in DownLoad's cache folder. */
		public static boolean saveBitmap2file(Context context, Bitmap bmp, String fileName) {
			try (FileOutputStream stream = new FileOutputStream(new File(DownLoad.getCacheDir(context), fileName))) {
				return bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/** The app's version. */
	public static class Version {
		private final String versionName;

		private Version(String versionName) {
			this.versionName = versionName;
		}

		public static Version getVersionInfo(Context context) {
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				return new Version(info.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}

		public String getVersionName() {
			return versionName;
		}
	}

	public static class DBHelpers {
		/** Keeps the reply as the one cache row of url: inserted the first time, then its content replaced. */
		public static void saveToDb(DbUtils db, String url, ResponseParam ret) {
			try {
				CacheItem cache = db.findFirst(Selector.from(CacheItem.class).where("name", "=", url));
				if (cache == null) {
					CacheItem cacheItem = new CacheItem();
					cacheItem.setContent(ret.getObject().toString());
					cacheItem.setName(url);
					db.save(cacheItem);
				} else {
					cache.setContent(ret.getObject().toString());
					db.update(cache, WhereBuilder.b("name", "=", url), "content");
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
}
