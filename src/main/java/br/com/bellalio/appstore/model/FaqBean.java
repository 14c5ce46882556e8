package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One FAQ entry: a question and its answer. The service sends them under the same keys the
 * legacy parser in FaqCustomizedResponseBean reads ("pergunta" and "resposta").
 */
public class FaqBean implements Serializable {

    /**
     * Kept fixed so copies serialized earlier still read back; changing it makes them fail to
     * deserialize.
     */
    private static final long serialVersionUID = 3126950474338276316L;

    @SerializedName("pergunta")
    private String question;

    @SerializedName("resposta")
    private String answer;

    /**
     * Neither argument is checked; a null stays null.
     */
    public FaqBean(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
