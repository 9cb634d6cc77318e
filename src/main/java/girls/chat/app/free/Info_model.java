package girls.chat.app.free;

/**
 * Plain holder for one user entry. fire_token starts as "" rather than null, so getFire_token()
 * returns "" until it is set, while the other fields stay null or 0.
 */
public class Info_model {
    public String date_time;
    public String user_name;
    public int user_id;
    public String fire_token = "";

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getFire_token() {
        return fire_token;
    }

    public void setFire_token(String fire_token) {
        this.fire_token = fire_token;
    }
}
