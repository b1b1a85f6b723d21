/*
 * Integer placement IDs handed to the ad SDK; in the shown code only PLM_AW_INSIDE is used, by
 * AdswallAds when it builds its ad wall.
 */
package io.virtualapp.adimpl;

public class AdDefine {
    public static final int PLM_NT_INSIDE   =   629911 ;        //自家网投---push插屏
    public static final int PLM_AW_INSIDE   =   745000 ;        //积分墙
    public static final int PLM_BA_INSIDE   =   649911 ;        //自开插屏
    public static final int PLM_SP_INSIDE   =   609912 ;       //便条插屏---push插屏
    public static final int PLM_IC_INSIDE   =   639911 ;//igaworks插屏
    public static final int PLM_PU_INSIDE   =   659911 ;//PopUp插屏
    public static final int PLM_NATIVE     =   660406 ;      //原生广告

}
