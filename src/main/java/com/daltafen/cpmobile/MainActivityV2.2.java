package com.daltafen.cpmobile;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.RoomStatus;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainActivityV2 extends BaseActivity implements Handler.Callback {
	private String TAG = MainActivityV2.class.getSimpleName();
	private BluetoothLeService mBluetoothLeService;
	private BluetoothAdapter.LeScanCallback mLeScanBTCallback;
	private ScanCallback mScanBTCallback;
	private byte[] mToken, gpData, mVendPrice, machineType;
	private boolean mProgressed = false, isStack = false, isTimeOut = false, isStartSucc = false;
	private int status;
	private boolean startButtonEnable = false, startButtonPressed = false, canDoTopOff = false, canDoSuperCycle = false, sendGR = false;
	private boolean startConnctBTSuccess=false;//蓝牙是否连接成功
	private boolean bBleStartCycleProcess=false;
	private Dialog cycleDialog;
	private boolean canUpdate = false;
	private StringBuffer responseBuf = new StringBuffer();
	private StringBuffer responseBuf1 = new StringBuffer();
	private String savedToken = "";
	private String readerRoomId = "";
	private String startMachineMoney = "$0.00";
	private String newOrAdd = "new start";
	private String machineEntryType = "";
	private String inputLabelId = "";
	private String stackLable = "";
	private String pulseMoney = "";
	private int currentCount;
	static String srcSaved="";
	private String mDeviceName = "", topOffMoneyNeeded = "",topOffTime="";

	private String labelID = "";

	//GP 请求的超时时间点
	long timeout;

	//Bluetooth at start
	private int currentProcess = 0;
	private byte[] magTagCode = {(byte) 0xff, (byte) 0xff};
	private byte[] pulsesCode = {0x07};
	//stars cycle or super cycle
	private RoomStatus mStatus = new RoomStatus();
	private HashMap<String, ArrayList<String>> bgUploadMap;//添加到此集合，里面存真实值

	private long scanStartTime=0,scanEndTime=0,scanUpTime=0;
	private long aaa=0,bbb=0,ccc=0;

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Log.e(TAG, "广播: " + action);
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				switch (state) {
					case BluetoothAdapter.STATE_OFF:
						Log.e(TAG, "onReceive---------蓝牙已经关闭");
						//清楚所有弹框
						closeAllDialog();
						handlerRemoveMessage();
						break;
					case BluetoothAdapter.STATE_ON:
						Log.e(TAG, "onReceive---------蓝牙已经打开");
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						Log.e(TAG, "onReceive---------蓝牙正在关闭中");
						break;
					case BluetoothAdapter.STATE_TURNING_ON:
						Log.e(TAG, "onReceive---------蓝牙正在打开中");
						break;
				}
			} else if ("com.ubix.kiosoft.ACTION_GATT_CONNECTED".equals(action)) {
				isStartSucc = false;
				mProgressed = true;
				invalidateOptionsMenu();
				String str = Utils.readStringFromFile();
				// When no upload map is stored, an empty map is created so later code never sees
				// null from this branch.
				if (TextUtils.isEmpty(str)) {
					bgUploadMap=new HashMap<>();
				}else {
					bgUploadMap = gson.fromJson(str, new TypeToken<HashMap<String, ArrayList<String>>>() {
					}.getType());
				}
				Log.d(TAG, "Connected==" +str+"    bgUploadMap==" + bgUploadMap);
				//开始连接机器成功
				AnalyticsUtil.machineEntrySuccess(mContext, machineEntryType, "", AppConfig.LOCATION_ULN,"");

			} else if ("com.ubix.kiosoft.ACTION_GATT_DISCONNECTED".equals(action)) {

				dismissProgressDialog();

				if (isTimeOut) {
					CommonDialog.openSingleDialog(MainActivityV2.this, "",
							"Connection was terminated due to inactivity", null,
							new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									closeAllDialog();
									disconnectBt();
								}
							});
				}

				isTimeOut = false;

				Log.d(TAG, "Disconnected");
				invalidateOptionsMenu();
				// 每成功启动32次，弹一次评价框
				if (isStartSucc && currentCount >= 32 && currentCount % 32 == 0&&Utils.isNetworkAvailable(mContext)) {
					isStartSucc = false;
					//根据门户版本选择评价弹框
					if(2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION))
					{
						showRatingDialog();
					}else
					{
						showRatingDialogNew();
					}
				}

				//连接成功后意外断开，提示用户
				if (startConnctBTSuccess) {
					startConnctBTSuccess=false;
					CommonDialog.openSingleDialog(mContext, getString(R.string.err_unexpected_disconnect_title),
							getString(R.string.err_unexpected_disconnect_msg));
				}
			} else if ("com.ubix.kiosoft.ACTION_GATT_UNEXPECTED_DISCONNECT".equals(action)) {
				Log.d(TAG, "onReceive: UNEXPECTED_DISCONNECT");

				//Connection lost in middle of process.
				dismissBottomDialog();
				dismissPriceDialog();
				dismissProgressDialog();

				if (!isFinishing()) {

					if (isTimeOut) {
						CommonDialog.openSingleDialog(MainActivityV2.this, "",
								"Connection was terminated due to inactivity", null,
								new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										closeAllDialog();
										disconnectBt();
									}
								});
					} else {
						CommonDialog.openSingleDialog(mContext, getString(R.string.err_unexpected_disconnect_title),
								getString(R.string.err_unexpected_disconnect_msg));
					}
				}

				isTimeOut = false;

				currentProcess = 0;

			}
			else if ("com.ubix.kiosoft.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				Log.d(TAG, "onReceive: SERVICES_DISCOVERED");

				mBluetoothLeService.stopScan(mScanBTCallback,mLeScanBTCallback);

				mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);

				// The token drives the whole exchange; without one nothing is sent and the user is
				// only offered a disconnect.
				if (mToken != null && mToken.length != 0) {// token有效
					scanEndTime = System.currentTimeMillis();
					aaa=(scanEndTime-scanStartTime)/1000;
					// currentProcess is the step counter of the exchange: 1 VI, 2 GP, 3 start, 4
					// end, 5 GV, 6 to 8 the GI queries, 9 CO, 11 GR. Each reply is handled by the
					// step set when its request was sent.
					if (mBluetoothLeService.sendData(sendVI(), "VI")) {
						startConnctBTSuccess=false;
						currentProcess = 1;

					} else {
						Log.w(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
						if (isTimeOut) {
							CommonDialog.openSingleDialog(MainActivityV2.this, "",
									"Connection was terminated due to inactivity", null,
									new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											closeAllDialog();
											disconnectBt();
										}
									});
						} else {
							CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
									getString(R.string.err_cannot_connect_msg));
						}
						disconnectBt();
					}
				} else {
					CommonDialog.openSingleDialog(mContext, "Invalid Token",
							"Token data is not valid.\nPlease try again.",null,
							new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									dismissProgressDialog();
									Log.d("Disconnect", "in token data not valid");
									mBluetoothLeService.disconnect();
								}
							});
				}
			} else if ("com.ubix.kiosoft.ACTION_GATT_SERVICES_ERROR".equals(action)) {
				Log.d(TAG, "onReceive: SERVICES_ERROR");

				CommonDialog.openSingleDialog(mContext, "UUID doesn't match",
						"Bluetooth Service UUID doesn't match\nUUID: 0000ffe0-0000-1000-8000-00805f9b34fb", null,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								disconnectBt();
							}
						});
			} else if ("com.ubix.kiosoft.ACTION_GATT_CHARACTERISTIC_ERROR".equals(action)) {
				Log.d(TAG, "onReceive: CHARACTERISTIC_ERROR");

				CommonDialog.openSingleDialog(mContext, "UUID doesn't match",
						"Bluetooth Characteristic UUID doesn't match\nUUID: 0000ffe1-0000-1000-8000-00805f9b34fb", null,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								disconnectBt();
							}
						});
			} else if ("com.ubix.kiosoft.ACTION_DATA_AVAILABLE".equals(action)) {
				Log.d(TAG, "onReceive: DATA_AVAILABLE,currentProcess==" + currentProcess);

				isTimeOut = false;
			} else if ("com.ubix.kiosoft.ACTION_DATA_RETURNED".equals(action)) {
				Log.d(TAG, "onReceive: DATA_RETURNED");

				responseBuf.append(intent.getStringExtra("com.ubix.kiosoft.EXTRA_DATA"));
				responseBuf1.append(intent.getStringExtra("com.ubix.kiosoft.EXTRA_DATA"));

				Log.i(TAG, "onReceive: responseBuf.toString()==" + responseBuf.toString());

				byte[] tmpByte = Utils.hexStringToByteArray(responseBuf.toString().replace(" ", ""));

				Log.i(TAG, "onReceive: tmpByte==" + Arrays.toString(tmpByte));


				// 数据包未收完整时继续等待
				if (tmpByte.length - 5 != Utils.getLengthFromToken(tmpByte)) {
					return;
				}
				//加时价格与加时时长
				byte[] toTmpByte = new byte[2];
				byte[] tmpHour = new byte[1];
				responseBuf.setLength(0);
				//获取固件版本过程中保留responseBuf1
				if (currentProcess != 5) {
					responseBuf1.setLength(0);
				}
				if (!Utils.checkErrorcode(mContext, tmpByte)) {
					srcSaved="";
					disconnectBt();
				} else {
					byte value[] = new byte[4];
					Utils.printByteAsHex(tmpByte, "Packet from Device");
					switch (currentProcess) {
						case 1://VI 返回
							Log.d(TAG, "Check Vendor Id");

							byte[] vendorId = tmpByte;
							// Bytes 6 to 9 of the token, four in all, are the GP payload; a null
							// token gives four zero bytes.
							for (int i = 0; i < 4; i++) {
								if (mToken == null) {
									value[i] = 0;
								} else {
									value[i] = mToken[i + 6];//从7字节位开始赋值
								}
							}
							// save get price data.
							gpData = new byte[4];
							gpData = value;

							Log.w(TAG, "tmpByte.length==" + tmpByte.length);
							//机器类型
							machineType = new byte[1];

							// The machine type byte is at index 9 and is read only when the reply
							// has more than 9 bytes; otherwise it stays 0.
							if (vendorId.length > 9) {
								System.arraycopy(tmpByte, 9, machineType, 0, 1);
							}

							if (mBluetoothLeService.sendData(value, "GP")){
								long count = System.currentTimeMillis();
								// GP replies for this device are only handled up to 60 seconds
								// after the first GP; the maytag branch below re-polls until then.
								timeout = count + 60000L;
								currentProcess = 2;
							} else {
								Log.w(TAG, "CHECK_VENDOR_ID");

								CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
										getString(R.string.err_cannot_connect_msg));
								disconnectBt();
							}

							Log.e("接口", "getLocation 发送 VI 成功");
							// The location request is made after the VI reply whether or not the
							// GP send worked.
							requestLocationInfo(srcSaved,false);
							return;
						case 2://GP 返回
							//bit2: start enable, bit3: start pressed, bit4: top off, bit5: super cycle
							if (tmpByte.length < 9) {
								CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
										getString(R.string.err_cannot_connect_msg));
								disconnectBt();
								return;
							}
							// From here on the link counts as idle-timed so a disconnect shows the
							// inactivity message; paths that end the session on purpose clear it
							// again.
							isTimeOut = true;
							mVendPrice = new byte[2];
							byte[] bitStatus = new byte[1];
							System.arraycopy(tmpByte, 6, mVendPrice, 0, 2);
							System.arraycopy(tmpByte, 8, bitStatus, 0, 1);
							byte bVal=bitStatus[0];
							Utils.printByteAsHex(mVendPrice, "GET_PRICE,Vendor Price");
							String price = Utils.getPriceFromValue(tmpByte);
							pulseMoney=price;

							Utils.printByteAsHex(mVendPrice);
							Log.w("mcy", "mVendPrice " + Utils.byteToHexString(mVendPrice));
							//bit1 标志
							int topOff = bVal & 0x02;
							Log.w("mcy", "b & 2 =  " + topOff);
							// The status byte is turned into an 8-character binary string with
							// leading zeros, so substring(5,6) is bit 2 and substring(2,3) is bit
							// 5. For example 0x14 gives "00010100": start enabled and top off
							// allowed.
							String binary = Integer.toBinaryString(Integer.parseInt(Utils.byteToHexString(bitStatus), 16));
							//补齐8位
							String padding = "";
							for (int i = 0; i < (8 - binary.length()); i++) {
								padding = "0" + padding;
							}
							String machineStatus11 = padding + binary;
							startButtonEnable = ("1".equals(machineStatus11.substring(5, 6)));
							startButtonPressed = ("1".equals(machineStatus11.substring(4, 5)));
							canDoTopOff = ("1".equals(machineStatus11.substring(3, 4)));
							canDoSuperCycle = ("1".equals(machineStatus11.substring(2, 3)));
							// Top-off price and time take bytes 9 to 11 and are read only if the
							// reply has them; otherwise topOffTime stays "0".
							if ((canDoTopOff||canDoSuperCycle) && tmpByte.length >= 12){
								System.arraycopy(tmpByte, 9, toTmpByte, 0, 2);
								System.arraycopy(tmpByte, 11, tmpHour, 0, 1);
							}
							topOffMoneyNeeded = price;
							topOffTime=String.valueOf(tmpHour[0]);
							Log.e("mcy","onReceive: canDoTopOff=="+canDoTopOff+"   canDoSuperCycle=="+canDoSuperCycle);
							//maytag

							if (Arrays.equals(magTagCode, mVendPrice)&&topOff!=0) {
								Log.e("mcy", "这是maytag类型的机器");
								if (cycleDialog == null || !cycleDialog.isShowing()) {
									openCycleDialog(mContext, value);
									Log.e("mcy", "弹窗maytag");
								}

								long time = System.currentTimeMillis();
								if (time < timeout) {
									//如不确认关闭则继续执行此方法，每隔两秒确认一次用户是否点击
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											mBluetoothLeService.sendData(value, "GP");
										}
									}, 2000);
									return;
								}
								disconnectBt();
								dismissSelectcycleDialog();
								return;
							} else if (Arrays.equals(magTagCode, mVendPrice)) {
								//采用新的选择周期弹框
								openConfirmCycleDialog(value);
								return;
							} else if (Arrays.equals(pulsesCode, machineType)) {//ADC
								Log.e("mcy", "这是ADC类型的机器");
								Log.w(TAG, "AppConfig.ACNT_BALANCE==" + AppConfig.ACNT_BALANCE);
								Log.w(TAG, "pulseMoney==" + pulseMoney);
								//判断内置钱包余额是否充足，充足就去发送消息，否则就弹框提示:账号余额不足，请前往充值
								if (Utils.enoughBalance(AppConfig.ACNT_BALANCE, pulseMoney)) {
									if (listRoomStatus != null && listRoomStatus.isAddTime()) {
										//机器处于可加时状态
										openTopOffDialog();
									} else {
										openPulseDialog(mContext, mDeviceName);
									}
								} else {
									isTimeOut = false;
									CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
									disconnectBt();
								}
								return;
							}

							Log.e("mcy", "这是他类型的机器");
							//判断内置钱包余额是否充足，充足就去发送消息，否则就弹框提示:账号余额不足，请前往充值
							if (Utils.enoughBalance(AppConfig.ACNT_BALANCE, price)) {
								if (listRoomStatus != null && listRoomStatus.isAddTime()) {
									//机器处于可加时状态
									openTopOffDialog();
								} else {

									String lableId = "";
									// The label shown is the last three characters of the device
									// name, unless a stack label or a typed label is set.
									if (mDeviceName.length() > 3) {
										lableId = mDeviceName.substring(mDeviceName.length() - 3);
									} else {
										lableId = mDeviceName;
									}

									labelID = lableId;

									if (isStack) {
										labelID = stackLable;
									} else if (!TextUtils.isEmpty(inputLabelId)) {
										labelID = inputLabelId;
									}
									openPriceDialog(Utils.formatMoney(price), labelID);

								}
							} else {
								isTimeOut = false;

								CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
								disconnectBt();
							}
							return;
						case 3://START_CYCLE_EXTEND
							isTimeOut = false;
							Log.d(TAG, "Start Cycle Extend");
							byte[] tempToken = Utils.packVerify(tmpByte);
							// If the machine says the price changed, the new price is shown again
							// for confirmation and no token is saved.
							if (Utils.priceMismached(tmpByte)) {
								System.arraycopy(tmpByte, 6, mVendPrice, 0, 2);
								String price1 = Utils.getPriceFromValue(tmpByte);
								if (Utils.enoughBalance(AppConfig.ACNT_BALANCE, price1)) {
									openPriceDialog(Utils.formatMoney(price1), labelID);
								} else {
									isTimeOut = false;
									CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
									disconnectBt();
								}
							} else {

								String tokenFormated = Utils.getMyTFromTs(tempToken);
								ConfigManager.saveValueToken(tokenFormated);
								mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
								String bal = Utils.getBalanceFromValue(mToken, false);
								ConfigManager.saveAcntBalance(bal);
								// save balance here.
								Log.d(TAG, "acntBal===" + bal + "  AppConfig.ACNT_BALANCE===" + AppConfig.ACNT_BALANCE);
								setBalanceContent();

								String original = Utils.byteToHexString(tempToken);
								ConfigManager.saveTokenList(original);
								Log.e(TAG,"onReceive: 准备上传的Token是："+Utils.byteToHexString(tempToken));
								savedToken = original;

								Log.e(TAG,"onReceive: tmpByte[5]=="+tmpByte[5]);
								// canUpdate is false for short replies or when byte 5 is 17.
								canUpdate = tmpByte.length > 6 ? tmpByte[5] != 17 : false;
								// With no network the token is queued through saveUpdateToken and
								// the flow goes straight to GV. With a network, verification runs
								// first.
								if (isNetworkAvailable()) {
									bBleStartCycleProcess=true;
									Log.e("接口","verifyToken START_CYCLE_EXTEND");
									requestverifyToken();
									ConfigManager.saveNeedShowDialog(true);
								} else {
									saveUpdateToken(canUpdate, savedToken);
									ConfigManager.saveNeedShowDialog(false);
									if (mBluetoothLeService.sendData(null, "GV")) {
										currentProcess = 5;
									}  else {
										CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title),
												getString(R.string.err_cannot_connect_msg));
										disconnectBt();
									}
								}
							}
							return;
						case 4://END_CYCLE
							isTimeOut = false;
							Log.i(TAG, "onReceive: END_CYCLE");
							if (mBluetoothLeService.sendData(null, "GV")) {
								currentProcess = 5;
							} else {
								CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title),
										getString(R.string.err_cannot_connect_msg));
								disconnectBt();
							}
							return;
						case 5://GET_FIRMWARES_VERSION
							Log.i(TAG, "onReceive: GET_FIRMWARES_VERSION");

							mStatus = new RoomStatus();
							if (listRoomStatus != null && listRoomStatus.isAddTime() && canDoSuperCycle) {
								if (CountDownActivity.oneMinDownTime != null) {
									CountDownActivity.oneMinDownTime.cancel();
								}
								canDoSuperCycle = false;
							}
							if (canDoSuperCycle) {
								mStatus.setSupportSuperCycle(true);
							} else {
								mStatus.setSupportSuperCycle(false);
							}
							if (canDoTopOff || canDoSuperCycle) {
								mStatus.setAddTime(true);
							} else {
								mStatus.setAddTime(false);
							}

							mStatus.setTopffTime(topOffTime);
							//每项为：类型(1字节) + 长度(1字节) + 内容，从第7字节开始
							int k = 7;
							byte subCount = 0;
							for (int i = 0; tmpByte.length > 6 && i < tmpByte[6]; i++) {//用来获取INFORMATION
								k += subCount;
								if (k + 1 >= tmpByte.length) {
									break;
								}
								subCount = tmpByte[k + 1];
								if (subCount < 0 || k + subCount + 1 >= tmpByte.length) {
									break;
								}
								Log.i(TAG, "onReceive: position==" + k + "  subCount==" + subCount);
								//1: ULN
								if (String.valueOf(tmpByte[k]).equals("1")) {

									StringBuffer sb = new StringBuffer();
									for (int j = 1; j <= subCount; j++) {
										// Zero bytes are skipped, so padded text fields come out
										// without NULs.
										if (tmpByte[k + j + 1] != 0) {
											sb.append((char) Integer.parseInt(String.valueOf(tmpByte[k + j + 1])));
										}
									}
									AppConfig.LOCATION_ULN = sb.toString();
									ConfigManager.saveLocationInfo();
									Log.i(TAG, "locationId --> " + sb.toString());

									//2: 从机公布的房间号
								} else if (String.valueOf(tmpByte[k]).equals("2")) {

									StringBuffer sb = new StringBuffer();
									for (int j = 1; j <= subCount; j++) {
										if (tmpByte[k + j + 1] != 0) {
											sb.append((char) Integer.parseInt(String.valueOf(tmpByte[k + j + 1])));
										}
									}
									readerRoomId = sb.toString();

									Log.i(TAG, "onReceive: readerRoomId==" + readerRoomId);
									ConfigManager.saveUsedRoomId(readerRoomId);
									//update HOME INFO
									updateHomeInfo(60 * 1000);

									try {

										List<LocationResponse.Room> list = ConfigManager.getRoomList();
										Log.i(TAG, "onReceive: list==" + list);
										if (list != null && list.size() > 0) {
											// Only the first matching room gives a name; rows
											// before the match set the room-number form, which a
											// later match overwrites.
											for (int rowIndex = 0; rowIndex < list.size(); rowIndex++) {

												LocationResponse.Room room = list.get(rowIndex);
												if (room != null) {
													if (readerRoomId.equals(room.getRoomIdTrue())) {
														mStatus.setRoomName("Room Name: " +room.getRoomName());
														break;
													} else {
														mStatus.setRoomName("Room Number: " + readerRoomId);
													}
												}
											}
										} else {
											mStatus.setRoomName("Room Number: " + readerRoomId);
										}


									} catch (Exception ex) {
										mStatus.setRoomName("Room Number: " + readerRoomId);
										Log.i(TAG, "onReceive: catch==" + ex.getMessage());
										ex.printStackTrace();
									}

									//3: 机器id
								} else if (String.valueOf(tmpByte[k]).equals("3")) {

									StringBuffer sb = new StringBuffer();
									for (int j = 1; j <= subCount; j++) {
										if (tmpByte[k + j + 1] != 0) {
											sb.append((char) Integer.parseInt(String.valueOf(tmpByte[k + j + 1])));
										}
									}
									Log.i(TAG, "machine_id --> " + sb.toString());
									mStatus.setMachineId(sb.toString());
									//4: 机器标签ID
								} else if (String.valueOf(tmpByte[k]).equals("4")) {

									StringBuffer sb = new StringBuffer();
									for (int j = 1; j <= subCount; j++) {
										if (tmpByte[k + j + 1] != 0) {
											sb.append((char) Integer.parseInt(String.valueOf(tmpByte[k + j + 1])));
										}
									}
									Log.i(TAG, "machine_label_id --> " + sb.toString());
									mStatus.setLabelId(sb.toString());
									//14: 序列号
								} else if (String.valueOf(tmpByte[k]).equals("14")) {
									StringBuffer sb = new StringBuffer();
									for (int j = 1; j <= subCount; j++) {
										if (tmpByte[k + j + 1] != 0) {
											sb.append((char) Integer.parseInt(String.valueOf(tmpByte[k + j + 1])));
										}
									}
									mStatus.setSn(sb.toString());
									Log.i(TAG, "onReceive: sn==" + sb.toString());
								}
								k += 2;
							}
							//GI 类型：0x00为剩余周期时间，0x01为机器类型，0x02为机器状态
							byte[] b = new byte[1];
							b[0] = 0x00;
							if (mBluetoothLeService.sendData(b, "GI")) {
								currentProcess = 6;
							} else {
								CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title),
										getString(R.string.err_cannot_connect_msg));
								disconnectBt();
							}
							return;
						case 6://获取剩余周期时间


							if (tmpByte.length >= 8) {
								if (tmpByte[5] == 0 && tmpByte[6] == 0) {
									// The reply byte is minutes; it is stored in milliseconds, so
									// 45 becomes 2,700,000.
									mStatus.setRemainingTime(Long.parseLong(String.valueOf(tmpByte[7])) * 1000 * 60);
									Log.i(TAG, "mStatus :剩余时间 " + mStatus.getRemainingTime() / 60 / 1000);
								}
							}


							if (mBluetoothLeService.sendData(new byte[]{1}, "GI")) {
								currentProcess = 7;
							} else {
								CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title),
										getString(R.string.err_cannot_connect_msg));
								disconnectBt();
							}
							return;
						case 7://获取机器类型

							if (tmpByte.length >= 8) {
								if (tmpByte[5] == 0 && tmpByte[6] == 1) {
									mStatus.setMachineType(String.valueOf(Integer.parseInt(String.valueOf(tmpByte[7]))));
									if ("0".equals(mStatus.getMachineType())) {
										mStatus.setMachineType("Dryer");

									} else if ("1".equals(mStatus.getMachineType())) {
										mStatus.setMachineType("Washer");
									}
								}
							}

							if (mBluetoothLeService.sendData(new byte[]{2}, "GI")) {
								currentProcess = 8;
							} else {
								CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title),
										getString(R.string.err_cannot_connect_msg));
								disconnectBt();
							}

							return;
						case 8://获取机器状态
							Log.i(TAG, "onReceive: GET_INFORMATION_MACHINE_STATUS");
							if (tmpByte.length >= 8) {
								if (tmpByte[5] == 0 && tmpByte[6] == 2) {
									mStatus.setMachineStatus(String.valueOf(Integer.parseInt(String.valueOf(tmpByte[7]))));
								}
							}
							// Only step 8 breaks out of the switch. Every other step returns, so
							// the bookkeeping below runs once per start, after the machine status
							// arrives.
							break;
						case 9://CO 返回
							//币箱信息
							if (Utils.isNetworkAvailable(mContext) && tmpByte.length >= 6) {
								if (tmpByte[5] == 0) {
									requsetCoinCollectResult(tmpByte);
								}
							}
							// With sendGR set, an error-report request follows CO; step 11 handles
							// its reply and then disconnects.
							if (sendGR) {
								byte[] grData = new byte[8];
								mBluetoothLeService.sendData(grData, "GR");
								currentProcess = 11;
								return;
							}
							scanUpTime = System.currentTimeMillis();
							bbb = (scanUpTime - scanEndTime)/1000;
							Log.i("TimeLog","getToken时间 "+ccc+"秒,扫描时间: "+aaa+"秒,启动时间: "+bbb+"秒");
							disconnectBt();
							return;
						case 11:

							//GR返回的
							dealErrorReportResult(tmpByte);
							disconnectBt();

							return;
					}


					// Timers and the status map are updated only when a remaining time came back;
					// a zero time just logs analytics.
					if (mStatus != null && mStatus.getRemainingTime() != 0) {
						//获取到的剩余时间根据machine进行存储
						//statusMap 以房间名为key
						Log.i(TAG, "onReceive: mStatus==" + mStatus.toString());

						if (CountDownActivity.statusMap != null) {

							if (mStatus != null) {
								//Analytics event
								if (allList != null && allList.size() > 0) {
									newOrAdd = "new start";
									for (RoomStatus rs : allList) {
										if (mStatus.getLabelId().equals(rs.getLabelId())
												&& mStatus.getSn().equals(rs.getSn())&&!rs.isOver()) {
											newOrAdd = "add time";
										}
									}
								}
								AnalyticsUtil.startWash(mContext, mStatus.getMachineType(), "", mStatus.getMachineId(), AppConfig.LOCATION_ULN,
										Utils.formatMoney(AppConfig.ACNT_BALANCE).substring(1), startMachineMoney, newOrAdd, readerRoomId);
							}

							mStatus.setOver(false);
							if(CountDownActivity.parentList!=null){
								if(!CountDownActivity.parentList.contains(mStatus.getRoomName())){
									CountDownActivity.parentList.add(mStatus.getRoomName());
								}
							}

							boolean exist = false;
							if (CountDownActivity.statusMap.isEmpty()) {
								CountDownActivity.childrenList.add(mStatus);
							} else if (CountDownActivity.statusMap.keySet().contains(mStatus.getRoomName())) {
								//找到对应position的childList
								CountDownActivity.childrenList = CountDownActivity.statusMap.get(mStatus.getRoomName());


								for (int i = 0; i < CountDownActivity.childrenList.size(); i++) {
									if (mStatus.getSn() != null && mStatus.getSn().equals(CountDownActivity.childrenList.get(i).getSn())
											&& mStatus.getLabelId().equals(CountDownActivity.childrenList.get(i).getLabelId())) {
										CountDownActivity.childrenList.get(i).setRemainingTime(mStatus.getRemainingTime());
										CountDownActivity.childrenList.get(i).setAddTime(mStatus.isAddTime());
										CountDownActivity.childrenList.get(i).setOver(mStatus.isOver());
										CountDownActivity.childrenList.get(i).setTopffTime(mStatus.getTopffTime());
										//支持superCycle状态改变
										CountDownActivity.childrenList.get(i).setSupportSuperCycle(mStatus.isSupportSuperCycle());
										//加时后超过90分钟则不可再加时
										if (mStatus.getRemainingTime() + (Integer.parseInt(topOffTime) * 60 * 1000) >= 90 * 60 * 1000) {
											CountDownActivity.childrenList.get(i).setAddTime(false);
										}

										exist = true;
									}
								}
								if (!exist) {
									CountDownActivity.childrenList.add(mStatus);
								}
							} else {
								CountDownActivity.childrenList = new ArrayList<>();

								Iterator iter = CountDownActivity.statusMap.entrySet().iterator();
								while (iter.hasNext()) {
									Map.Entry entry = (Map.Entry) iter.next();
									List<RoomStatus> roomStatuses = (List<RoomStatus>) entry.getValue();
									for (RoomStatus room : roomStatuses) {
										if (room.getSn().equals(mStatus.getSn()) && room.getLabelId().equals(mStatus.getLabelId())) {
											room.setRemainingTime(mStatus.getRemainingTime());
											room.setAddTime(mStatus.isAddTime());
											room.setOver(mStatus.isOver());
											room.setSupportSuperCycle(mStatus.isSupportSuperCycle());
											room.setTopffTime(mStatus.getTopffTime());
											if (mStatus.getRemainingTime() + (Integer.parseInt(topOffTime) * 60 * 1000) >= 90 * 60 * 1000) {
												room.setAddTime(false);
											}
											exist = true;
										}
									}
								}
								if (!exist) {
									CountDownActivity.childrenList.add(mStatus);
								}
							}

							if (CountDownActivity.childrenList != null && CountDownActivity.childrenList.size() > 0) {
								CountDownActivity.statusMap.put(mStatus.getRoomName(), CountDownActivity.childrenList);
							}

							// Only one timer may run per room and label pair; the old one is
							// cancelled and its map entry removed before the new one is stored
							// under the same key.
							if (exist) {
								//当有更新，取消原来的timer
								ct = CountDownActivity.machineTimerMap.get(mStatus.getRoomName() + "," + mStatus.getLabelId());
								if (ct != null) {
									ct.cancel();
									ct = null;
								}

								//然后删除map里的键值对
								CountDownActivity.machineTimerMap.remove(mStatus.getRoomName() + "," + mStatus.getLabelId());
								//创建新的CountDownTimer
								ct = new MyCountDownTimer(mStatus.getRemainingTime(), 60 * 1000, CountDownActivity.statusMap,CountDownActivity.parentList, mStatus);
								ct.start();
								CountDownActivity.machineTimerMap.put(mStatus.getRoomName()+","+mStatus.getLabelId(), ct);
							} else {
								//房间名+标签ID作为key
								ct = new MyCountDownTimer(mStatus.getRemainingTime(), 60 * 1000, CountDownActivity.statusMap,CountDownActivity.parentList, mStatus);
								ct.start();
								CountDownActivity.machineTimerMap.put(mStatus.getRoomName()+","+mStatus.getLabelId(), ct);
							}
						}
					} else {
						newOrAdd = "new start";
						//Analytics
						AnalyticsUtil.startWash(mContext, mStatus.getMachineType(), "", mStatus.getMachineId(), AppConfig.LOCATION_ULN,
								Utils.formatMoney(AppConfig.ACNT_BALANCE).substring(1), startMachineMoney, newOrAdd, readerRoomId);
					}


					// The status map is stored together with the save time in milliseconds,
					// separated by "/=0=/".
					ConfigManager.saveCycleStatus(gson.toJson(CountDownActivity.statusMap) + "/=0=/" + new Date().getTime());
					Log.d("CountDownActivity存储数据 ", gson.toJson(CountDownActivity.statusMap));

					CountDownActivity.cleanDataDownTime.cancel();

					updateCycleStatus();

					Log.d(TAG, "default");

					Toast.makeText(MainActivityV2.this, "Started Successfully", Toast.LENGTH_LONG).show();
					currentCount = ConfigManager.getSuccTimes();
					Log.e("mcy--次数1  ", "== " + currentCount);
					isStartSucc = true;
					// -1 from getSuccTimes leaves the count as it is and stops it from being
					// incremented.
					if (currentCount != -1) {
						currentCount++;
						ConfigManager.saveSuccTimes(currentCount);
						Log.e("mcy--次数2  ", "== " + currentCount);
					}
					if ("1".equals(AppConfig.REFERRED) && "0".equals(AppConfig.AMOUNT_REFERRED)&&Utils.isNetworkAvailable(mContext)) {
						requsetReferredMark();
					}


					//start successed.
					ConfigManager.saveSuccTimes4Normal(ConfigManager.getSuccTimes4Normal() + 1);

					//发CO命令
					byte[] value2 = buildCheckValue("12345678".getBytes(), true);
					byte[] attachSendData2 = buildRequestData("12345678".getBytes(), true, value2);
					byte[] valueCheck2 = Utils.packetFormater(attachSendData2);
					// The CO packet is split into chunks of at most 20 bytes before it is sent.
					byte[][] valueCheckArr2 = Utils.devideBytes(valueCheck2, 20);

					Log.i(TAG, "onReceive: ###################################发CO命令");
					if (mBluetoothLeService.sendData(valueCheckArr2)) {
						currentProcess = 9;
					} else {
						disconnectBt();
					}

				}
			}
		}
	};



}
