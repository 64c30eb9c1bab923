package com.evlalin.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evlalin.dto.Child;
import com.evlalin.dto.ChildMeasurments;
import com.evlalin.dto.ChildVaccine;
import com.evlalin.dto.Country;
import com.evlalin.dto.Parent;
import com.evlalin.dto.Vaccination;
import com.evlalin.dto.VaccinationNotification;
import com.evlalin.util.FileUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite helper whose database file is copied prebuilt from the assets rather than created from
 * table definitions; each DAO is created lazily and cached.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper 
{

	// name of the database file for the application
	private static final String DATABASE_NAME = "vaccinations_android.sqlite";

	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 2;
	

	// the DAO objects used to access the tables
    private Dao<Parent, Integer> parentDao = null;
    private Dao<ChildVaccine, Integer> childVaccineDao = null;
    private Dao<ChildMeasurments, Integer> childMeasurmentsDao = null;
    private Dao<Child, Integer> childDao = null;
    private Dao<Country, Integer> countryDao = null;
    private Dao<Vaccination, Integer> vaccinationDao = null;
    private Dao<VaccinationNotification, Integer> vaccinationNotificationsDao = null;
    
    
    public DatabaseHelper(Context context) 
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        
        try 
        {
			// The copy runs only while "firsttime" is unset or true. copyDataBase sets it to false
			// only after a full copy, so a copy that throws is retried on the next construction.
			boolean firstTime = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("firsttime", true);
			if (firstTime)
				copyDataBase(context, DATABASE_NAME);
		} 
        catch (IOException e) 
        {
			e.printStackTrace();
		}
    }
    
    public void clearTables()
    {
    	try {
            // Removes rows but keeps the tables. The first failure stops the sequence and is
            // rethrown, so the caller knows later tables were not cleared.
            TableUtils.clearTable(connectionSource, Parent.class);
            TableUtils.clearTable(connectionSource, Child.class);
            TableUtils.clearTable(connectionSource, Country.class);
            TableUtils.clearTable(connectionSource, Vaccination.class);
            TableUtils.clearTable(connectionSource, ChildVaccine.class);
            TableUtils.clearTable(connectionSource, ChildMeasurments.class);
            TableUtils.clearTable(connectionSource, VaccinationNotification.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't clear database", e);
            throw new RuntimeException(e);
        } catch (java.sql.SQLException e) 
        {
			Log.e(DatabaseHelper.class.getName(), "Can't clear database", e);
			throw new RuntimeException(e);
		}
    }
    
    /**
     * Copy database to external storage to make it accessible by other tools.
     * @param context
     */
    private void copyDatabaseToExternalStorage(Context context)
    {
    	try 
        {
			// Copies the live database file into a folder on external storage. Nothing is written
			// if that folder is not writable, and any failure is only printed.
			File sd = Environment.getExternalStorageDirectory();

			File sdDir = new File(sd, "000");
			
			sdDir.mkdir();
			
			if (sdDir.canWrite()) 
	        {
				File currentDB = getDatabaseFile(context);
				File backupDB = new File(sdDir, DATABASE_NAME);
	
	            FileUtilities.copyFile(currentDB, backupDB);
	         }
		} 
        catch (Exception e) 
        {
			e.printStackTrace();
		}
    }
    
    /**
     * Copy the bundled database from the assets into the databases folder.
     * @param context
     * @param databaseName
     * @throws IOException
     */
    private void copyDataBase(Context context, String databaseName) throws IOException{
    	//From the asset open sqllite file as input stream
    	AssetManager am = context.getAssets();
    	// The asset name must equal DATABASE_NAME; the copy overwrites any existing database file.
    	InputStream myInput = am.open(databaseName);

    	//Copy database into your phone internal Database folder
    	OutputStream myOutput = new FileOutputStream(getDatabaseFile(context));

    	//copy from file and write to location      
    	byte[] buffer = new byte[1024];
    	int length;
    	// read returns -1 at end of stream, so the loop copies 1024-byte chunks until the asset is
    	// exhausted.
    	while ((length = myInput.read(buffer)) > 0) {
    	    myOutput.write(buffer, 0, length);
    	}

    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    	
    	SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    	// commit writes synchronously, so the flag is stored before the constructor continues.
    	prefs.edit().putBoolean("firsttime", false).commit();
    }
    
    /**
     * Delete the database file.
     * @param context
     */
    public void deleteDatabase(Context context)
    {
    	try {
			File currentDB = getDatabaseFile(context);
			
			currentDB.delete();
		} catch (Exception e) 
		{
		
		}
    }

    public Dao<Parent, Integer> getParentDao() 
    {
        // A failed lookup leaves the field null and returns null; the next call tries again. The
        // other DAO getters behave the same way.
        if (parentDao == null) 
        {
            try {
                parentDao = getDao(Parent.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return parentDao;
    }

    
    public Dao<ChildMeasurments, Integer> getChildMeasurmentsDao() 
    {
        if (childMeasurmentsDao == null) 
        {
            try {
            	childMeasurmentsDao = getDao(ChildMeasurments.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return childMeasurmentsDao;
    }
    
    public Dao<ChildVaccine, Integer> getChildVaccineDao() 
    {
        if (childVaccineDao == null) 
        {
            try {
            	childVaccineDao = getDao(ChildVaccine.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return childVaccineDao;
    }
    
    public Dao<Country, Integer> getCountryDao() 
    {
        if (countryDao == null) 
        {
            try {
            	countryDao = getDao(Country.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return countryDao;
    }
    
    public Dao<Child, Integer> getChildDao() 
    {
        if (childDao == null) 
        {
            try {
            	childDao = getDao(Child.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return childDao;
    }
    
    public Dao<Vaccination, Integer> getVaccinationDao() 
    {
        if (vaccinationDao == null) 
        {
            try 
            {
            	vaccinationDao = getDao(Vaccination.class);
            } 
            catch (java.sql.SQLException e) 
            {
                e.printStackTrace();
            }
        }
        return vaccinationDao;
    }
    
    /**
     * Get {@link VaccinationNotification} DAO.
     * @return
     */
    public Dao<VaccinationNotification, Integer> getVaccinationNotificationDao() 
    {
        if (vaccinationNotificationsDao == null) 
        {
            try 
            {
            	vaccinationNotificationsDao = getDao(VaccinationNotification.class);
            } 
            catch (java.sql.SQLException e) 
            {
                e.printStackTrace();
            }
        }
        return vaccinationNotificationsDao;
    }
    
    /**
     * Get the database file, creating its directory if needed.
     * @param context
     * @return
     */
	private File getDatabaseFile(Context context) 
	{
		// The file that the open helper opens; its folder is made when missing.
		File currentDB = context.getDatabasePath(DATABASE_NAME);
		
		File databaseDir = currentDB.getParentFile();
		
		if (! databaseDir.exists())
			databaseDir.mkdirs();
		
		return currentDB;
	}

    /**
     * This is called when the database is first created. The tables come with the database copied from the assets.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) 
    {
    }

    /**
     * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
     * the various data to match the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int currentVersion, int newVersion) 
    {
        try 
        {
			List<String> allSql = new ArrayList<String>(); 
			// Switch on the old version. Upgrading from 1 adds the notifications table, which the
			// version 1 file lacks.
			switch(currentVersion)
			{
			case 1:
				TableUtils.createTable(connectionSource, VaccinationNotification.class);
				break;
            }
            for (String sql : allSql) {
                db.execSQL(sql);
            }
        } catch (SQLException e) 
        {
            // Errors are logged and not rethrown, so the open proceeds as if the upgrade had
            // succeeded.
            Log.e(DatabaseHelper.class.getName(), "exception during onUpgrade", e);
		} catch (Exception e) {
			Log.e(DatabaseHelper.class.getName(), "exception during onUpgrade", e);

		}
    }
}
