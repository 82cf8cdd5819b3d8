package com.ralrilor.netlib.retrofit_okhttp.interfaces;

import com.ralrilor.netlib.bean.account.AppData;
import com.ralrilor.netlib.bean.account.CheckVerify;
import com.ralrilor.netlib.bean.account.ForgetPassword;
import com.ralrilor.netlib.bean.account.Login;
import com.ralrilor.netlib.bean.account.PostCode;
import com.ralrilor.netlib.bean.account.Register;
import com.ralrilor.netlib.bean.account.UpdatePassword;
import com.ralrilor.netlib.bean.base.BaseObtainBean;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.country.CountryListObtain;
import com.ralrilor.netlib.bean.country.GetTmsIP;
import com.ralrilor.netlib.bean.country.GetTmsIPObtain;
import com.ralrilor.netlib.bean.equipment.AddEquipment;
import com.ralrilor.netlib.bean.equipment.AdminModifyName;
import com.ralrilor.netlib.bean.equipment.AdminQueryPartners;
import com.ralrilor.netlib.bean.equipment.AdminQueryPartnersObtain;
import com.ralrilor.netlib.bean.equipment.AdminoPerationPartner;
import com.ralrilor.netlib.bean.equipment.AlibabaMsg;
import com.ralrilor.netlib.bean.equipment.AppDataBtain;
import com.ralrilor.netlib.bean.equipment.BindBtain;
import com.ralrilor.netlib.bean.equipment.EquipmentBattery;
import com.ralrilor.netlib.bean.equipment.EquipmentCheck;
import com.ralrilor.netlib.bean.equipment.EquipmentCheckObtain;
import com.ralrilor.netlib.bean.equipment.EquipmentListObtain;
import com.ralrilor.netlib.bean.equipment.EquipmentQuery;
import com.ralrilor.netlib.bean.equipment.EquipmentTypeObtain;
import com.ralrilor.netlib.bean.equipment.EquipmentVersion;
import com.ralrilor.netlib.bean.equipment.EquipmentVersionObtain;
import com.ralrilor.netlib.bean.equipment.MsgObject;
import com.ralrilor.netlib.bean.equipment.PostDeviceTms;
import com.ralrilor.netlib.bean.equipment.RequestShared;
import com.ralrilor.netlib.bean.equipment.SetLock;
import com.ralrilor.netlib.bean.equipment.UploadEquipmentStata;
import com.ralrilor.netlib.bean.token.AndroidDelByToken;
import com.ralrilor.netlib.bean.token.AndroidTokenPost;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 使用@Url可以免去Retrofit中关于BaseUrl配置！！！
 */
public interface NetUrl {

    /**
     * 获取发送验证码
     * 验证token
     *
     * @param url  : ResquestManager.Post_Code
     * @param body : PostCode
     * @return 返回
     */
    @POST
    Observable<BaseObtainBean> PostCode(@Url String url, @Body PostCode body);

    /**
     * 根据语言匹配国家列表
     *
     * @param url : ResquestManager.Cut_language
     * @return 返回
     */
    @GET
    Observable<BaseObtainObjBean> region(@Url String url);

    /**
     * 验证发送验证码
     * 验证token
     *
     * @param url  : ResquestManager.Sign_up_code
     * @param body : PostCode
     * @return 返回
     */
    @POST
    Observable<BaseObtainBean> SignUpCode(@Url String url, @Body PostCode body);

    /**
     * 添加注册
     * 验证token
     *
     * @param url  : ResquestManager.Add_register
     * @param body : Register
     * @return 返回
     */
    @POST
    Observable<BaseObtainBean> Register(@Url String url, @Body Register body);

    /**
     * 验证验证码的正确性
     * 验证token
     *
     * @param url  : ResquestManager.Validate_verificati
     * @param body : CheckVerify
     * @return 返回
     */
    @POST
    Observable<BaseObtainBean> CheckVerify(@Url String url, @Body CheckVerify body);

    /**
     * 安卓登陆
     * 验证token
     *
     * @param url  : ResquestManager.Add_register
     * @param body : Login
     * @return 返回
     */
    @POST
    Observable<BaseObtainBean> Login(@Url String url, @Body Login body);

    /**
     * 获取国家列表
     * 验证token
     *
     * @param url : ResquestManager.Get_country
     * @return 返回
     */
    @GET
    Observable<CountryListObtain> countries(@Url String url);

    /**
     * 忘记密码
     * 验证token
     *
     * @param url  : ResquestManager.Forgot_password
     * @param body : ForgetPassword
     * @return 返回
     */
    @POST
    Observable<BaseObtainBean> ForgetPassword(@Url String url, @Body ForgetPassword body);

    /**
     * 修改密码
     * 验证token
     *
     * @param url  : ResquestManager.Modify_code
     * @param body : UpdatePassword
     * @return 返回
     */
    @POST
    Observable<BaseObtainBean> UpdatePassword(@Url String url, @Body UpdatePassword body);

    /**
     * 添加设备，如果已经存在，就绑定APP
     * 验证token
     *
     * @param url  : ResquestManager.add_equipment
     * @param body : AddEquipment
     * @return 返回
     */
    @POST
    Observable<EquipmentListObtain> AddEquipment(@Url String url, @Body AddEquipment body);

    /**
     * 启动APP
     * 验证token
     *
     * @param url  : ResquestManager.Launch_app
     * @param body : AppData
     * @return 返回
     */
    @POST
    Observable<AppDataBtain> PostAppData(@Url String url, @Body AppData body);

    /**
     * 推送信息同步
     * 验证token
     *
     * @param url  : ResquestManager.Push_sync
     * @param body : AndroidTokenPost
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> AndroidTokenPost(@Url String url, @Body AndroidTokenPost body);

    /**
     * 根据token删除判断
     * 验证token
     *
     * @param url  : ResquestManager.Delete_android
     * @param body : AndroidDelByToken
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> AndroidDelByToken(@Url String url, @Body AndroidDelByToken body);

    /**
     * 监测版本升级
     * 验证token
     *
     * @param url  : ResquestManager.Check_ver_upg
     * @param body : EquipmentVersion
     * @return 返回
     */
    @POST
    Observable<EquipmentVersionObtain> EquipmentVersion(@Url String url, @Body EquipmentVersion body);

    /**
     * 设备绑定
     * 验证token
     *
     * @param url  : ResquestManager.App_bind
     * @param body : BindBtain
     * @return 返回
     */
    @POST
    Observable<BindBtain> PostAppBind(@Url String url, @Body BindBtain body);

    /**
     * 根据token退出登陆
     * 验证token
     *
     * @param url  : ResquestManager.Exit_the_account
     * @param body : BindBtain
     * @return 返回
     */
    @POST
    Observable<BindBtain> PostAppUnBind(@Url String url, @Body BindBtain body);

    /**
     * 各种规格设备查询
     * 验证token
     *
     * @param url  : ResquestManager.Spec_equip_query
     * @param body : EquipmentQuery
     * @return 返回
     */
    @POST
    Observable<EquipmentListObtain> EquipmentQuery(@Url String url, @Body EquipmentQuery body);

    /**
     * 根据设备类型编号进行查询
     * 验证token
     *
     * @param url : ResquestManager.Search_device_type
     * @return 返回
     */
    @GET
    Observable<EquipmentTypeObtain> equipmentType(@Url String url);


    /**
     * 获取IP列表
     * 验证token
     *
     * @param url  : ResquestManager.Get_tms_ip
     * @param body : GetTmsIP
     * @return 返回
     */
    @POST
    Observable<GetTmsIPObtain> GetTmsIP(@Url String url, @Body GetTmsIP body);

    /**
     * 对于指定设备设置的高级配置信息上传用以主服务器，推送平台上传版本信息对比后下发，修改密码后上传configTms配置项以备主服务器读取
     * 验证token
     *
     * @param url  : ResquestManager.Send_device_con
     * @param body : PostDeviceTms
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> UpdateDeviceTms(@Url String url, @Body PostDeviceTms body);

    /**
     * 启动APP心跳
     * 验证token
     *
     * @param url  : ResquestManager.Shake_hands
     * @param body : EquipmentCheck
     * @return 返回
     */
    @POST
    Observable<EquipmentCheckObtain> EquipmentCheck(@Url String url, @Body EquipmentCheck body);

    /**
     * 开关门，设置所在区域，信号强弱
     * 验证token
     *
     * @param url  : ResquestManager.Set_lock
     * @param body : SetLock
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> setLockPwd(@Url String url, @Body SetLock body);

    /**
     * 查询剩余电量
     * 验证token
     *
     * @param url  : ResquestManager.Remaining_power
     * @param body : EquipmentBattery
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> EquipmentBattery(@Url String url, @Body EquipmentBattery body);

    /**
     * 管理员是否可以修改名称
     * 验证token
     *
     * @param url  : ResquestManager.Monitor_name
     * @param body : AdminModifyName
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> AdminModifyName(@Url String url, @Body AdminModifyName body);

    /**
     * 查询已经存在的合作伙伴
     * 验证token
     *
     * @param url  : ResquestManager.Check_admin_shared
     * @param body : AdminQueryPartners
     * @return 返回
     */
    @POST
    Observable<AdminQueryPartnersObtain> AdminQueryPartners(@Url String url, @Body AdminQueryPartners body);

    /**
     * 管理员拥有者添加合作伙伴
     * 验证token
     *
     * @param url  : ResquestManager.Admin_shared
     * @param body : AdminoPerationPartner
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> AdminAddPartner(@Url String url, @Body AdminoPerationPartner body);

    /**
     * 删除设备
     * 验证token
     *
     * @param url  : ResquestManager.delete_equipment
     * @param body : AdminoPerationPartner
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> DelEquipment(@Url String url, @Body AdminoPerationPartner body);

    /**
     * 删除合作伙伴
     * 验证token
     *
     * @param url  : ResquestManager.Del_shared_user
     * @param body : AdminoPerationPartner
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> AdminDelPartners(@Url String url, @Body AdminoPerationPartner body);

    /**
     * 共享登陆
     * 验证token
     *
     * @param url  : ResquestManager.Partner_sign_in
     * @param body : RequestShared
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> RequestShared(@Url String url, @Body RequestShared body);

    /**
     * 消息添加设备列表查询
     * 验证token
     *
     * @param url  : ResquestManager.equip_linked_query
     * @return 返回
     */
    @GET
    Observable<EquipmentListObtain> getRequestList(@Url String url);

    /**
     * 消息操作
     * 验证token
     *
     * @param url  : ResquestManager.operate_add_request
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> postRequest(@Url String url, @Body Object object);

    /**
     * 消息列表
     * 验证token
     *
     * @param url : ResquestManager.return_add_request_list
     * @return 返回
     */
    @GET
    Observable<BaseObtainObjBean> getRequest(@Url String url);

    /**
     * 操作消息
     * 验证token
     *
     * @param url : ResquestManager.operaRequest
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> getObjects(@Url String url, @Body Object object);

    /**
     * 点赞
     *
     * @param url : ResquestManager.good_request
     * @return 返回
     */
    @GET
    Observable<BaseObtainObjBean> getBuckets(@Url String url);

    /**
     * 设置头像
     *
     * @param url : ResquestManager.put_headimg_inarr
     * @return 返回
     */
    @GET
    Observable<BaseObtainObjBean> getFirst(@Url String url);

    /**
     * 阿里云消息推送
     *
     * @param url     : ResquestManager.Alibaba_cloud_message_push
     * @param objects MsgObject
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> getSync(@Url String url, @Body MsgObject objects);

    /**
     * 阿里云消息详情
     *
     * @param url    : ResquestManager.alibaba_message_detail
     * @param detele AlibabaMsg
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> getAlibabaMes(@Url String url, @Body AlibabaMsg detele);

    /**
     * 删除阿里云单个消息
     *
     * @param url 序号
     * @return 返回
     */
    @GET
    Observable<BaseObtainObjBean> deteleMsg(@Url String url);

    /**
     * 阿里云删除所有消息
     *
     * @param url    请求地址
     * @param detele MsgObject
     * @return 返回
     */
    @POST
    Observable<BaseObtainObjBean> deteleMsgAll(@Url String url, @Body MsgObject detele);


    /**
     * 查询国家
     * 验证token
     *
     * @param url : ResquestManager.Query_country
     * @return 返回
     */
    @GET
    Observable<BaseObtainObjBean> country(@Url String url);

    /**
     * Like the other endpoints, the full address comes from url, so no Retrofit base URL is
     * needed.
     */
    @POST
    Observable<BaseObtainObjBean> uploadEquipmentState(@Url String url, @Body UploadEquipmentStata body);

}
