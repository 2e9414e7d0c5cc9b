/*
 * Holds a single eagerly created LoginRouter returned by getInstance, along with two private
 * static string settings.
 */
package com.lanvezo.app.router;

public class LoginRouter {
    private static String CMCC_APPID="YOUR_CMCC_APPID";
    private static String CMCC_APPKEY="YOUR_CMCC_APPKEY";

    private static LoginRouter loginRouter=new LoginRouter();

    /**
     * Each call returns the static loginRouter.
     */
    public static LoginRouter getInstance()
    {
        return loginRouter;

    }



}
