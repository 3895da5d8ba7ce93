/*
 * Sets up application-wide state when the process starts. It turns on ACRA crash reporting, which
 * the annotation configures to send JSON reports with HTTP PUT, and exposes the application
 * Context and the default data manager through static getters.
 */
package com.lorvotix.rightcom.application;

import android.app.Application;
import android.content.Context;

import com.lorvotix.rightcom.server.DefaultDataManager;
import com.lorvotix.rightcom.server.IDataManager;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * Application class.
 */

@ReportsCrashes(
        formKey = "",
        formUri = "http://crashes.example:5984/acra-reports/_design/acra-storage/_update/report",
        reportType = HttpSender.Type.JSON,
        httpMethod = HttpSender.Method.PUT,
        formUriBasicAuthLogin = "YOUR_LOGIN",
        formUriBasicAuthPassword = "YOUR_PASSWORD"
)
public class RightComApplication extends Application
{
    private static Context iContext;
    private static IDataManager iDataManager;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        // ACRA is initialized before anything else so crashes during the rest of startup are
        // reported.
        ACRA.init(this);
        iContext = this;
        iDataManager = DefaultDataManager.getInstance();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext()
    {
        return iContext;
    }

	public static IDataManager getDataManager() {
		return iDataManager;
	}

}
