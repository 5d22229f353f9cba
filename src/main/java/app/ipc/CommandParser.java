package app.ipc;

import android.content.Context;
import android.text.TextUtils;

import speech.engine.SpeechCodes;

/**
 * 命令解析: the request's "cmd" is one bare word (letters, digits, '_'), as CommandWorker writes
 * it unquoted into its result. execute answers 0 for a command, CODE_10106 when there is none and
 * CODE_10107 when it is not such a word.
 */
public class CommandParser {

    public String getKey() {
        return "cmd";
    }

    public String getAlias() {
        return "command";
    }

    public int execute(Context context, CommandWorker worker) {
        String cmd = worker.getParams().getString(getKey());
        if (TextUtils.isEmpty(cmd)) {
            return SpeechCodes.CODE_10106;
        }
        return cmd.matches("\\w+") ? 0 : SpeechCodes.CODE_10107;
    }
}
