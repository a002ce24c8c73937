package com.talsaro.fitness.testing;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talsaro.fitness.aicoach.router_service.ModuleAiCoachService;

/**
 * The coach service's route (/aiCoach/service/ModuleAiCoachService) as the aiCoach group table holds it. That table
 * also names the coach's screens, which are not in the build yet (see README, left out), so it is out too; until it
 * comes in, a test that reaches the service by its path adds this one route after ARouter's start.
 */
public final class AiCoachRoute {
    public static final String SERVICE = "/aiCoach/service/ModuleAiCoachService";

    private AiCoachRoute() {
    }

    public static void add() {
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(SERVICE, RouteMeta.build(RouteType.PROVIDER,
                ModuleAiCoachService.class, SERVICE, "aiCoach", null, -1, Integer.MIN_VALUE)));
    }
}
