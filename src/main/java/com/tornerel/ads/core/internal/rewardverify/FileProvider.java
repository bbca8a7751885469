/*
 * Reads the install id from tornerel_ref in the app's files directory, writing a random UUID there
 * when the file is missing. The context comes from the SdkCore singleton, so a call before
 * initialize fails on a null context.
 */
package com.tornerel.ads.core.internal.rewardverify;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.adcore.SdkCore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

class FileProvider {
    /**
     * 本次安装的标识，首次生成后保存在文件中
     */
    static String getRef() throws IOException {
        File file = new File(((SdkCore) TorneRelAds.getDefault()).getContext().getFilesDir(), "tornerel_ref");
        if (file.exists()) {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        String ref = UUID.randomUUID().toString();
        Files.write(file.toPath(), ref.getBytes(StandardCharsets.UTF_8));
        return ref;
    }
}
