package epic.app.cleaner.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The database ships prebuilt in assets and is copied into place, so the create and upgrade hooks
 * are left empty.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    // tên file database
    public static final String DATABASE_NAME = "datacus.db";
    // tên bảng
    public static final String TABLE_NAME = "TBAPPS";
    // tên các cột trong database
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PACKAGE = "package";
    // đường dẫn tới cơ sở dữ liệu trong thư mục hệ thống
    String pathDB = "";
    // dùng để lưu tạm thời dữ liệu kiểm tra trong SQL
    public int wifi = 0;
    public int bluetooth = 0;
    public int bright = 0;
    public int standby = 0;
    public int mute = 0;
    public int vibration = 0;

    Context mContext;

    // hàm tạo của lớp
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        // truyền đối tượng Context và lưu lại để dùng
        this.mContext = context;
        // lấy đường dẫn cơ sở dữ liệu tron: thư mục cài app trên máy
        pathDB = context.getFilesDir().getParent()
                + "/databases/" + DATABASE_NAME;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // hàm mở database và trả về database đã mở
    public SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openDatabase(pathDB, null, SQLiteDatabase.OPEN_READWRITE);
    }

    // copy database từ thư mục assets ở ngoài vào thư mục hệ thống của máy
    public void copyDatabase() {
        InputStream myInput = null;
        try {
            myInput = mContext.getAssets().open("database/" + DATABASE_NAME);
            // Path to the just created empty db
            String outFileName = pathDB;
            // Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // kiểm tra cơ sở dữ liệu trong thư mục hệ thống. Nếu chưa có thì copy từ
    // trong assets vào hệ thống.
    public void createDatabase() {
        boolean dbExist = KiemTraDB();
        if (dbExist) {
            Log.d("connect data", " already data");
        } else {
            Log.d("connect data", "copying data");
            // Opening through the helper first creates the databases folder and an empty file, so
            // FileOutputStream can open pathDB; the asset copy then overwrites that file.
            this.getWritableDatabase();
            copyDatabase();
        }
    }

    // kiểm tra cơ sở dữ liệu có mở được hay không
    public boolean KiemTraDB() {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(pathDB, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    // lấy dữ liệu từ cơ sở dữ liệu, nạp vào các biến của lớp ở trên
    public void getData() {
        try {
            // khai báo và khởi tạo bảng database
            SQLiteDatabase myDataBase = this.openDatabase();
            String query = "SELECT * FROM main";
            Cursor cursor = myDataBase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    wifi = cursor.getInt(0);
                    bluetooth = cursor.getInt(1);
                    bright = cursor.getInt(2);
                    standby = cursor.getInt(3);
                    mute = cursor.getInt(4);
                    vibration = cursor.getInt(5);

                } while (cursor.moveToNext());

                if (cursor != null) {
                    myDataBase.close();
                    cursor.close();
                }
            } else {
                if (cursor != null) {
                    myDataBase.close();
                    cursor.close();
                }
            }

        } catch (SQLException sqle) {
            throw sqle;
        }

    }

    // hàm update dữ liệu
    public void updateCALL(int check_wifi, int check_bluetooth,
                           int check_brightness, int check_standby, int check_mute,
                           int check_vibration) {

        SQLiteDatabase db = this.openDatabase();

        ContentValues values = new ContentValues();
        values.put("wifi", check_wifi);
        values.put("bluetooth", check_bluetooth);
        values.put("bright", check_brightness);
        values.put("standby", check_standby);
        values.put("mute", check_mute);
        values.put("vibration", check_vibration);

        // A null where clause updates every row of main.
        db.update("main", values, null, null);
        db.close();

    }

}
