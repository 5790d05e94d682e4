/*
 * Maps the numeric codes 1200 to 1207 onto the OSS object-storage SDK: create a bucket, upload,
 * download, check, delete and copy objects, and turn on SDK logging. Each storage code first calls
 * init_oss, which builds one shared OSS client on first use from manifest meta-data and reuses it
 * afterwards. Except for file_exists, the operations are asynchronous: call returns at once, and
 * the outcome arrives later through callback with the same code that started it. Parameters arrive
 * as JSON strings with keys such as bucket, name and path, and init_test_button builds sample
 * payloads in that shape.
 */
package com.galvolix.kkoss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.CannedAccessControlList;
import com.alibaba.sdk.android.oss.model.CopyObjectRequest;
import com.alibaba.sdk.android.oss.model.CopyObjectResult;
import com.alibaba.sdk.android.oss.model.CreateBucketRequest;
import com.alibaba.sdk.android.oss.model.CreateBucketResult;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.galvolix.sdk.services.KKServices;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KKOss extends KKServices {

    /**
     * Null until init_oss runs. Every operation method dereferences it, so they must be reached
     * through call, whose storage cases run init_oss first.
     */
    OSS oss;

    void init_oss()
    {
        // The null check keeps a single client, so later calls return at once and the settings
        // below apply to every request.
        if(oss!=null) return;
        // meta-data oss_sts_url and oss_endpoint name the STS address and the OSS endpoint
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(galvoLix().info().metaDataStr("oss_sts_url"));

        // A failing request is retried at most twice, so it is attempted at most three times in
        // all.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次。

        // 创建OSSClient实例。
        oss = new OSSClient(context(), galvoLix().info().metaDataStr("oss_endpoint"), credentialProvider, conf);

    }

    /**
     * Nothing is set up here. The client is built on the first storage code instead, so code 1207
     * alone never creates it.
     */
    @Override
    public void init(Context ctx) {

    }

    @Override
    protected void init_test_button()
    {
        // Parent buttons come first, then the 1207 log switch, then a bucket-creation button whose
        // payload is a bare bucket name rather than JSON.
        super.init_test_button();
        add_test_button(1207,"启用LOG","1200");
        add_test_button(1201,"创建桶","1200","zydts-taptap-test");
        try {
            JSONObject jparam = new JSONObject();
            String wp = galvoLix().stream().getAppCacheWritablePath();
            String fp = wp+"/testfile.txt";
            jparam.put("bucket","zydts-taptap-test");
            jparam.put("name","testfile.txt");
            jparam.put("path",fp);
            // The sample upload needs a local file, so one is written into the app cache directory
            // when it is absent and reused afterwards.
            if(!galvoLix().stream().exists(fp)) {
                info("create file:"+fp);
                galvoLix().stream().createFile(fp,"testffffile.");
            }
            // jparam is turned into a string here, before path is overwritten. The upload button
            // therefore keeps .../testfile.txt, while the download button's payload gets
            // .../download.txt with the same bucket and name.
            add_test_button(1202,"上传文件","1200",jparam.toString());
            jparam.put("path",galvoLix().stream().getAppCacheWritablePath()+"/download.txt");
            add_test_button(1203,"下载文件","1200",jparam.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The exists and delete payloads carry only bucket and name, which are the keys
        // file_exists and file_delete read.
        try {
            JSONObject jparam = new JSONObject();
            jparam.put("bucket","zydts-taptap-test");
            jparam.put("name","testfile.txt");
            add_test_button(1204,"文件存在","1200",jparam.toString());
            add_test_button(1205,"删除文件","1200",jparam.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public ArrayList<Integer> codes(){
        // Fills the inherited list once with the eight codes 1200 through 1207; later calls return
        // the same list.
        if(code_list.size() > 0 ) return code_list;
        code_list.add(1200);
        code_list.add(1201);
        code_list.add(1202);
        code_list.add(1203);
        code_list.add(1204);
        code_list.add(1205);
        code_list.add(1206);
        code_list.add(1207);

        return code_list;
    }

    @Override
    public String call(int code, String value) {
        switch (code)
        {
            // Code 1200 only prepares the client and returns an empty string.
            case 1200:{//初始化oss
                init_oss();
            }break;
            case 1201:{//创建桶
                init_oss();
                // For storage codes the returned string is only the immediate answer. For example,
                // 1201 returns "success" once the request is queued, and the real outcome reaches
                // callback(1201, ...) later.
                return create_bucket(value);
            }
            case 1202:{//上传文件
                init_oss();
                return bucket_put(value);
            }
            case 1203:{//下载文件
                init_oss();
                return bucket_get(value);
            }
            case 1204:{//文件存在
                init_oss();
                return file_exists(value);
            }
            case 1205:{//删除文件
                init_oss();
                return file_delete(value);
            }
            case 1206:{//复制文件
                init_oss();
                return file_copy(value);
            }
            // Enabling the SDK log does not need a client, so this case skips init_oss.
            case 1207:{
                OSSLog.enableLog();
            }break;
        }
        return "";
    }

    /**
     * value is the bucket name itself; an empty value returns "failed" without sending a request.
     * The bucket is created private in the fixed oss-cn-hangzhou region. On success the callback
     * gets the bucket name; on failure it gets "failed", after the client or service error details
     * are logged.
     */
    private String create_bucket(String value)
    {
        if (is_empty_text(value)) return "failed";
        CreateBucketRequest createBucketRequest = new CreateBucketRequest(value);
        createBucketRequest.setBucketACL(CannedAccessControlList.Private);
        createBucketRequest.setLocationConstraint("oss-cn-hangzhou");
        oss.asyncCreateBucket(createBucketRequest, new OSSCompletedCallback<CreateBucketRequest, CreateBucketResult>() {
            @Override
            public void onSuccess(CreateBucketRequest request, CreateBucketResult result) {
                info("locationConstraint:"+request.getLocationConstraint());
                callback(1201,value);
            }

            @Override
            public void onFailure(CreateBucketRequest request, ClientException clientException,
                ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    info("ErrorCode:"+serviceException.getErrorCode());
                    info("RequestId:"+serviceException.getRequestId());
                    info("HostId:"+serviceException.getHostId());
                    info("RawMessage:"+serviceException.getRawMessage());
                }
                callback(1201,"failed");
            }
        });
        // Means only that the request was issued, not that the bucket exists.
        return "success";
    }

    /**
     * Expects JSON such as {"bucket":"b","name":"testfile.txt","path":"<cache>/testfile.txt"} and
     * uploads the local file at path as object name in bucket. Returns "" at once. Later, callback
     * 1202 receives a JSONObject, unlike the plain strings sent by create_bucket and file_delete.
     */
    private String bucket_put(String value)
    {
        if (is_empty_text(value))return "failed";
        JSONObject jparam = str2Json(value);
        String bucket = getJValue(jparam,"bucket");
        String name = getJValue(jparam,"name");
        String path = getJValue(jparam,"path");
        PutObjectRequest put = new PutObjectRequest(bucket, name, path);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                info("PutObject:UploadSuccess");
                info("ETag:"+result.getETag());
                info("RequestId:"+result.getRequestId());
                // The success payload holds result "success", tag (the object's ETag) and
                // requestid.
                JSONObject jcallback = new JSONObject();
                try {
                    jcallback.put("result","success");
                    jcallback.put("tag",result.getETag());
                    jcallback.put("requestid",result.getRequestId());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                callback(1202,jcallback);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                JSONObject jcallback = new JSONObject();
                try {
                    // result is set before either exception is examined, so the failure payload
                    // always carries it, even if neither exception is present.
                    jcallback.put("result", "failed");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    try {
                        // A client error adds msg and the exception message; a service error below
                        // adds msg and the four getX fields, and each may overwrite msg.
                        jcallback.put("msg", "本地异常，如网络异常等");
                        jcallback.put("exception", clientException.getMessage());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                if (serviceException != null) {
                    // 服务异常
                    info("ErrorCode:"+serviceException.getErrorCode());
                    info("RequestId:"+serviceException.getRequestId());
                    info("HostId:"+serviceException.getHostId());
                    info("RawMessage:"+serviceException.getRawMessage());
                    try{
                        jcallback.put("msg", "服务异常。");
                        jcallback.put("getErrorCode", serviceException.getErrorCode());
                        jcallback.put("getRequestId", serviceException.getRequestId());
                        jcallback.put("getHostId", serviceException.getHostId());
                        jcallback.put("getRawMessage", serviceException.getRawMessage());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                callback(1202,jcallback);
            }
        });
        return "";
    }

    /**
     * Reads the same bucket, name and path keys as bucket_put, in the other direction: it
     * downloads object name and writes it to the local path. FileOutputStream replaces any
     * existing file there. Returns "" at once, and the outcome goes to callback 1203.
     */
    private String bucket_get(String value)
    {
        if (is_empty_text(value))return "failed";
        JSONObject jparam = str2Json(value);
        String bucket = getJValue(jparam,"bucket");
        String name = getJValue(jparam,"name");
        String path = getJValue(jparam,"path");
        GetObjectRequest get = new GetObjectRequest(bucket, name);
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                info("asyncGetObject, DownloadSuccess");
                info("Content-Length:"+ result.getContentLength());
                // The buffer is reused for every read, and each write copies only the len bytes
                // just read, so a final short read is not padded.
                byte[] buffer = new byte[2048];
                int len;
                JSONObject jcallback = new JSONObject();
                // The payload is filled before copying, so a write failure below only switches
                // result to "failed" and adds exception; path, bucket and name are kept.
                try {
                    jcallback.put("path",path);
                    jcallback.put("bucket",bucket);
                    jcallback.put("name",name);
                    jcallback.put("result","success");
                    jcallback.put("getContentLength",result.getContentLength());
                    jcallback.put("requestid",result.getRequestId());
                }catch (JSONException e){
                    e.printStackTrace();
                }

                // try-with-resources closes both streams even when a read or a write throws.
                try (InputStream in = result.getObjectContent(); FileOutputStream fs = new FileOutputStream(path)) {
                    while ((len = in.read(buffer)) != -1) {
                        // 处理下载的数据
                        fs.write(buffer,0,len);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    try {
                        jcallback.put("result","failed");
                        jcallback.put("exception",e.getMessage());
                    }catch (JSONException je){
                        je.printStackTrace();
                    }
                }
                callback(1203,jcallback);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Uses the same failure payload shape as the upload: result "failed" plus either
                // the client message or the service error fields.
                JSONObject jcallback = new JSONObject();
                try {
                    jcallback.put("result", "failed");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                if (clientException != null) {
                    clientException.printStackTrace();
                    try {
                        jcallback.put("msg", "本地异常，如网络异常等");
                        jcallback.put("exception", clientException.getMessage());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                if (serviceException != null) {
                    // 服务异常
                    info("ErrorCode:"+serviceException.getErrorCode());
                    info("RequestId:"+serviceException.getRequestId());
                    info("HostId:"+serviceException.getHostId());
                    info("RawMessage:"+serviceException.getRawMessage());
                    try{
                        jcallback.put("msg", "服务异常。");
                        jcallback.put("getErrorCode", serviceException.getErrorCode());
                        jcallback.put("getRequestId", serviceException.getRequestId());
                        jcallback.put("getHostId", serviceException.getHostId());
                        jcallback.put("getRawMessage", serviceException.getRawMessage());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                callback(1203,jcallback);
            }
        });
        return "";
    }

    /**
     * Unlike the other operations this one is synchronous: doesObjectExist waits for the server,
     * and the answer "true" or "false" is the return value, with no callback. When str2Json yields
     * null it returns "dataisnull". Any client, service or other exception returns its message
     * instead.
     */
    private String file_exists(String value){
        try {
            JSONObject jparam = str2Json(value);
            if(jparam==null)return "dataisnull";
            String bucket = getJValue(jparam,"bucket");
            String name = getJValue(jparam,"name");
            // 通过doesObjectExist方法判断文件是否存在
            boolean isExist = oss.doesObjectExist(bucket, name);
            if(isExist)
            {
                info("doesObjectExist, object exist.");
                return "true";
            }
            else{
                info("doesObjectExist, object does not exist.");
                return "false";
            }
        } catch (ClientException e) {
            e.printStackTrace();
            return e.getMessage();
        } catch (ServiceException e) {
            info("ErrorCode:"+e.getErrorCode());
            info("RequestId:"+e.getRequestId());
            info("HostId:"+e.getHostId());
            info("RawMessage:"+e.getRawMessage());
            return e.getMessage();
        }catch (Exception e){
            e.printStackTrace();
            return e.getMessage();
        }
    }

    /**
     * Deletes object name from bucket and returns "success" once the request is issued. Callback
     * 1205 gets "success,<name>" or "failed,<name>", for example "success,testfile.txt", so the
     * receiver can tell which object the result refers to.
     */
    private String file_delete(String value){
        if (is_empty_text(value))return "failed";
        JSONObject jparam = str2Json(value);
        String bucket = getJValue(jparam,"bucket");
        String name = getJValue(jparam,"name");

        DeleteObjectRequest delete = new DeleteObjectRequest(bucket, name);
        oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                info("asyncDeleteObject, success!");
                callback(1205,"success,"+name);
            }
            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    // Failures here are reported through error rather than info.
                    error(clientException.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    error("ErrorCode:"+serviceException.getErrorCode());
                    error("RequestId:"+serviceException.getRequestId());
                    error("HostId:"+serviceException.getHostId());
                    error("RawMessage:"+serviceException.getRawMessage());
                }
                callback(1205,"failed,"+name);
            }
        });
        return "success";
    }

    /**
     * Expects bucket, src and dest, with an optional destbucket. For example,
     * {"bucket":"b","src":"a.txt","dest":"c.txt"} copies b/a.txt to b/c.txt, because an empty
     * destbucket falls back to bucket. An empty bucket, src or dest returns "failed" without
     * sending a request.
     */
    String file_copy(String value){
        if (is_empty_text(value))return "failed";
        JSONObject jparam = str2Json(value);
        String bucket = getJValue(jparam,"bucket");
        String destbucket = getJValue(jparam,"destbucket");
        String src = getJValue(jparam,"src");
        String dest = getJValue(jparam,"dest");
        if(is_empty_text(bucket) || is_empty_text(src) || is_empty_text(dest)) return "failed";

        if(is_empty_text(destbucket)) destbucket = bucket;
        CopyObjectRequest copy = new CopyObjectRequest(bucket, src, destbucket, dest);
        // Callback 1206 gets "success,<src>" or "failed,<src>", keyed by the source object name
        // rather than the destination.
        oss.asyncCopyObject(copy, new OSSCompletedCallback<CopyObjectRequest, CopyObjectResult>() {
            @Override
            public void onSuccess(CopyObjectRequest request, CopyObjectResult result){
                // 拷贝成功。
                callback(1206,"success,"+src);
            }

            @Override
            public void onFailure(CopyObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // 本地异常，如网络异常等。
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    error("ErrorCode:"+ serviceException.getErrorCode());
                    error("RequestId:"+ serviceException.getRequestId());
                    error("HostId:"+ serviceException.getHostId());
                    error("RawMessage:"+ serviceException.getRawMessage());
                }
                callback(1206,"failed,"+src);
            }
        });
        return "success";
    }
}
