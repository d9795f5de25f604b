package settergetter;

/**
 * The record stored at feedback/<uid>. The database stores it by its getters, so each getter
 * names one field of the record.
 */
public class UserFeedBackGtSt {
    String userage,vidhansabha,gramm,sansad,feedbackuser;

    public String getUserage() {
        return userage;
    }

    public void setUserage(String userage) {
        this.userage = userage;
    }

    public String getVidhansabha() {
        return vidhansabha;
    }

    public void setVidhansabha(String vidhansabha) {
        this.vidhansabha = vidhansabha;
    }

    public String getGramm() {
        return gramm;
    }

    public void setGramm(String gramm) {
        this.gramm = gramm;
    }

    public String getSansad() {
        return sansad;
    }

    public void setSansad(String sansad) {
        this.sansad = sansad;
    }

    public String getFeedbackuser() {
        return feedbackuser;
    }

    public void setFeedbackuser(String feedbackuser) {
        this.feedbackuser = feedbackuser;
    }
}
