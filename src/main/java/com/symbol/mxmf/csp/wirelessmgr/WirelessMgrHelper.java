/*
 * Switches the NFC radio on or off and sets the mobile radio state by calling non-public framework
 * methods through reflection. Each public method fetches its system object from the stored Context
 * on every call, looks up a method by name on that object's runtime class, makes it accessible and
 * invokes it. The caught reflection exceptions are printed and logged, and the method then returns
 * false instead of throwing.
 */
package com.symbol.mxmf.csp.wirelessmgr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class for Wireless mgr Helper functionality
 */
public class WirelessMgrHelper
{
    private static final String TAG = "WirelessMgrHelper";
    private Context context=null;
    /**
     * Overwritten by each NFC call, so it holds the adapter from the most recent call.
     */
    private NfcAdapter mNfcAdapter;
    private ConnectivityManager mConnectivityManager;

    public WirelessMgrHelper(Context aContext) {
        context = aContext;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public boolean disableNfcState(){
        mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
        boolean bret = false;
        // A null default adapter means no NFC adapter, so the result is false and no reflection is
        // tried.
        if (mNfcAdapter == null) return bret;
        try
        {

            // The class is taken from the adapter's runtime class name, and getDeclaredMethod
            // finds only methods declared on that exact class, not inherited ones.
            Class cls = Class.forName(mNfcAdapter.getClass().getName());
            Method m = cls.getDeclaredMethod("disable");
            m.setAccessible(true);
            // The invoked method's Boolean result is unboxed and becomes this method's return
            // value.
            bret = (Boolean) m.invoke(mNfcAdapter);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            // InvocationTargetException wraps whatever the invoked method threw, and getCause logs
            // that inner exception.
            e.printStackTrace();
            Log.i(TAG, "enableNfcState Exception " + e.getCause());
        }
        return bret;

    }

    /* Below method enables NFC through reflection calls  */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public boolean enableNfcState(){
        mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
        boolean bret = false;
        if (mNfcAdapter == null) return bret;
        try
        {

            Class cls = Class.forName(mNfcAdapter.getClass().getName());
            Method m = cls.getDeclaredMethod("enable");
            m.setAccessible(true);
            bret = (Boolean) m.invoke(mNfcAdapter);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
            Log.i(TAG, "enableNfcState Exception " + e.getCause());
        }
        return bret;
    }

    @SuppressWarnings({ "unused", "rawtypes", "unchecked" })
    public boolean setWWANState(boolean state){

        boolean wwanState=false;
        Log.i(TAG,"inside setRadioState state = "+state);

        mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        try
        {
            Class cls = Class.forName(mConnectivityManager.getClass().getName());
            // The lookup needs the exact parameter types int and boolean; any other signature
            // raises NoSuchMethodException.
            Method m = cls.getDeclaredMethod("setRadio", new Class[]{Integer.TYPE, Boolean.TYPE});
            m.setAccessible(true);
            // TYPE_MOBILE selects the mobile network type, and state is passed as the requested on
            // or off value.
            wwanState = (Boolean) m.invoke(mConnectivityManager, new Object[]{ConnectivityManager.TYPE_MOBILE, state});

            Log.i(TAG,"setRadioState wwanState = " +wwanState);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
            Log.i(TAG,"setRadioState Exception "+e.getCause());
        }

        // Stays false when a caught exception occurred, so false means either failure or a false
        // result from setRadio.
        return wwanState;
    }
}
