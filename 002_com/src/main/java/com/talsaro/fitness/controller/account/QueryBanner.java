/*
 * Builds the request that fetches rotating banners for one screen position. The caller's enum is
 * turned into a numeric "loc" code and sent with the user id. The call returns a handle that can
 * cancel the request.
 */
package com.talsaro.fitness.controller.account;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.utils.YDAssert;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.YDNetWorkRequest;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.module.main.RollBanners;

public class QueryBanner {



    /**
     * Each constant stands for a screen whose banners can be requested; queryBanners maps each one
     * to a code.
     */
    public enum BannerLoc {
        kLocDiscovery,
        kLocTopic,
    }

    /** 查询Banners
     * @param userId 用户
     * @param locBanner 查询的Banner
     * @return 可取消的请求
     */
    public static CancelAble queryBanners(long userId, BannerLoc locBanner, IYDNetWorkCallback callback){
        // kLocDiscovery maps to 1 and kLocTopic to 2. Any other value, such as null, trips the
        // assertion and would send loc 0.
        int loc = 0;
        if(locBanner == BannerLoc.kLocDiscovery){
            loc = 1;
        }else if (locBanner == BannerLoc.kLocTopic){
            loc = 2;
        }else {
            YDAssert.assertTrue(false);
        }
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", userId);
        params.put("loc", loc);
        YDNetWorkRequest request = new YDNetWorkRequest();
        // A new RollBanners instance is handed to the request together with the callback, and
        // execute's return value is passed back to the caller.
        return request.execute(NetConfig.bannerBaseUrl() + "fitapp_get_banner", params, callback, new RollBanners());
    }

}
