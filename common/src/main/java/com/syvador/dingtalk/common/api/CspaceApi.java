package com.syvador.dingtalk.common.api;

import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiCspaceAddToSingleChatRequest;
import com.dingtalk.api.request.OapiCspaceGetCustomSpaceRequest;
import com.dingtalk.api.request.OapiCspaceGrantCustomSpaceRequest;
import com.dingtalk.api.request.OapiFileUploadChunkRequest;
import com.dingtalk.api.request.OapiFileUploadSingleRequest;
import com.dingtalk.api.request.OapiFileUploadTransactionRequest;
import com.dingtalk.api.response.OapiCspaceAddToSingleChatResponse;
import com.dingtalk.api.response.OapiCspaceGetCustomSpaceResponse;
import com.dingtalk.api.response.OapiCspaceGrantCustomSpaceResponse;
import com.dingtalk.api.response.OapiFileUploadChunkResponse;
import com.dingtalk.api.response.OapiFileUploadSingleResponse;
import com.dingtalk.api.response.OapiFileUploadTransactionResponse;
import com.taobao.api.ApiException;
import com.taobao.api.FileItem;
import com.taobao.api.internal.util.WebUtils;
import com.syvador.dingtalk.common.enums.CspaceAuthTypeEnum;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 企业群空间相关api封装
 */
public class CspaceApi {
    private static final Logger log = LoggerFactory.getLogger(CspaceApi.class);
    private static final String API_CUSTOM_SPACE = DingTalkHost.HOST + "/cspace/get_custom_space";
    private static final String API_GRANT_CUSTOM_SPACE = DingTalkHost.HOST + "/cspace/grant_custom_space";
    private static final String API_FILE_UPLOAD_SINGLE = DingTalkHost.HOST + "/file/upload/single";
    private static final String API_FILE_UPLOAD_CHUNK = DingTalkHost.HOST + "/file/upload/chunk";
    private static final String API_FILE_UPLOAD_TRANSACTION = DingTalkHost.HOST + "/file/upload/transaction";
    private static final String API_CUSTOM_SPACE_ADD_TO_SINGLE_CHAT = DingTalkHost.HOST + "/cspace/add_to_single_chat";

    /**
     * 单步上传
     *
     * @param agentId
     * @param size
     * @param fileItem
     * @return
     * @throws Exception
     */
    public static OapiFileUploadSingleResponse fileSingleUpload(String accessToken, String agentId, Long size, FileItem fileItem) throws Exception {
        // This first request only collects fileSize and agentId so they can be encoded into the
        // query string below.
        OapiFileUploadSingleRequest request = new OapiFileUploadSingleRequest();
        request.setFileSize(size);
        request.setAgentId(agentId);
        // The parameters travel in the URL as UTF-8 encoded query text, and the multipart body
        // carries the file.
        DingTalkClient client = new DefaultDingTalkClient(API_FILE_UPLOAD_SINGLE + "?" + WebUtils.buildQuery(request.getTextParams(), "UTF-8"));

        // A fresh request holds only the file, so the size and agent id are not sent a second time
        // in the body.
        request = new OapiFileUploadSingleRequest();
        request.setFile(fileItem);
        return client.execute(request, accessToken);
    }

    /**
     * 分片上传，返回文件id
     *
     * @param inputStream
     * @param chunkSize
     * @return
     */
    public static String fileChunkUpload(String accessToken, String agentId, InputStream inputStream, Long chunkSize) {
        try {
            // The size is read from available() before any bytes are consumed, and it is passed
            // both when opening and when committing the transaction, which is opened for as many
            // chunks as the size takes.
            long size = inputStream.available();
            String uploadId = openUploadTransaction(accessToken, agentId, size, (size + chunkSize - 1) / chunkSize);
            // Math.toIntExact throws ArithmeticException when chunkSize exceeds the int range, and
            // a null chunkSize throws on unboxing. Both land in the catch below and give null.
            byte[] b = new byte[Math.toIntExact(chunkSize)];
            Long count = 0L;
            int len;
            // The buffer is reused, and each read makes one chunk with sequence numbers starting
            // at 1. A 10 MB stream read in 4 MB reads gives chunks of 4, 4 and 2 MB, so count ends
            // at 3.
            while ((len = inputStream.read(b)) != -1) {
                count++;
                // Copying exactly len bytes keeps a short read, such as the last chunk, from
                // carrying stale bytes left in the buffer by the previous read.
                byte[] dest = new byte[len]; //根据本次读取的长度重新分配dest的内存
                System.arraycopy(b, 0, dest, 0, len);
                FileItem fileItem = new FileItem("text", dest);
                // A chunk the server refuses throws, which ends the upload early.
                stepUploadChunk(accessToken, agentId, fileItem, uploadId, count);
            }
            // count is the number of chunks actually sent, and committing with the upload id
            // returns the media id.
            return submitUploadTransaction(accessToken, agentId, uploadId, size, count);
        } catch (Exception e) {
            // Any failure, whether reading, opening, sending a chunk or committing, is logged, and
            // null is returned instead of the exception being thrown.
            log.error("文件分块上传失败,", e);
            return null;
        }
    }


    /**
     * 开启上传事务
     *
     * @param accessToken
     * @param agentId
     * @param size
     * @param chunkNums
     * @return
     */
    private static String openUploadTransaction(String accessToken, String agentId, Long size, Long chunkNums) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_FILE_UPLOAD_TRANSACTION);
        OapiFileUploadTransactionRequest request = new OapiFileUploadTransactionRequest();
        request.setFileSize(size);
        request.setAgentId(agentId);
        request.setChunkNumbers(chunkNums);
        request.setHttpMethod("GET");
        // The transaction is opened without an upload id, and the response supplies the id that
        // every chunk and the commit must reuse.
        OapiFileUploadTransactionResponse response = client.execute(request, accessToken);
        return response.getUploadId();
    }

    /**
     * 事务提交
     *
     * @param accessToken
     * @param agentId
     * @param uploadId
     * @param size
     * @param chunkNums
     * @return
     * @throws ApiException
     */
    private static String submitUploadTransaction(String accessToken, String agentId, String uploadId,
                                                  Long size, Long chunkNums) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_FILE_UPLOAD_TRANSACTION);
        OapiFileUploadTransactionRequest request = new OapiFileUploadTransactionRequest();
        request.setAgentId(agentId);
        request.setFileSize(size);
        request.setChunkNumbers(chunkNums);
        request.setUploadId(uploadId);
        request.setHttpMethod("GET");
        // Passing the upload id makes this call a commit, and the media id comes back from it.
        OapiFileUploadTransactionResponse response = client.execute(request, accessToken);
        return response.getMediaId();
    }

    /**
     * 分步上传
     *
     * @param accessToken
     * @param agentId
     * @param fileItem
     * @param uploadId
     * @param chunkSequence
     * @return
     * @throws ApiException
     * @throws IOException
     */
    private static String stepUploadChunk(String accessToken, String agentId, FileItem fileItem,
                                          String uploadId, Long chunkSequence) throws ApiException, IOException {
        OapiFileUploadChunkRequest request = new OapiFileUploadChunkRequest();
        request.setAgentId(agentId);
        request.setChunkSequence(chunkSequence);
        request.setUploadId(uploadId);
        // As in fileSingleUpload, agentId, chunkSequence and uploadId go in the URL, and the new
        // request carries only the chunk file.
        DingTalkClient client = new DefaultDingTalkClient(API_FILE_UPLOAD_CHUNK + "?" + WebUtils.buildQuery(request.getTextParams(), "UTF-8"));
        request = new OapiFileUploadChunkRequest();
        request.setFile(fileItem);
        OapiFileUploadChunkResponse response = client.execute(request, accessToken);
        if (!response.isSuccess()) {
            throw new ApiException(response.getErrorCode(), response.getErrmsg());
        }
        return response.getErrmsg();
    }

    /**
     * 发送文件
     *
     * @param accessToken
     * @param agentId
     * @param userId
     * @param mediaId
     * @param fileName
     * @return
     * @throws IOException
     */
    private static OapiCspaceAddToSingleChatResponse cSpaceAddToSingleChat(String accessToken, String agentId,
                                                                           String userId, String mediaId,
                                                                           String fileName) throws ApiException, IOException {
        OapiCspaceAddToSingleChatRequest request = new OapiCspaceAddToSingleChatRequest();
        request.setAgentId(agentId);
        request.setUserid(userId);
        request.setMediaId(mediaId);
        request.setFileName(fileName);
        // Here the same request carries its parameters both in the URL and in the call itself.
        DingTalkClient client = new DefaultDingTalkClient(API_CUSTOM_SPACE_ADD_TO_SINGLE_CHAT + "?" + WebUtils.buildQuery(request.getTextParams(), "UTF-8"));
        return client.execute(request, accessToken);
    }

    /**
     * 通过agentid或者自定义空间标识获取空间信息，包括空间id,空间总容量及已用容量
     * @param agentId
     * @param domain
     * @return   spaceId空间id，capacity空间总容量（单位字节），usedSize空间已用容量（单位字节）
     * @throws ApiException
     */
    protected static OapiCspaceGetCustomSpaceResponse getCorpSpace(String accessToken,Long agentId, String domain)
            throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_CUSTOM_SPACE);
        OapiCspaceGetCustomSpaceRequest request = new OapiCspaceGetCustomSpaceRequest();
        // Either agentId or domain identifies the space, and a null one is left unset and not
        // sent.
        if(null != agentId){
            request.setAgentId(agentId.toString());
        }
        if(null != domain){
            request.setDomain(domain);
        }
        return client.execute(request, accessToken);
    }
    /**
     * 通过agentid或者自定义空间标识,获取钉盘的授权码,授权发起方可以是自然人,授权钉盘的文件夹可进入
     *
     * @param accessToken access_token
     * @param agentId  授权发起方可以是自然人
     * @param domain 授权钉盘的文件夹可进入
     * @param type  授权码的权限，add:上传权限（可创建文件夹但不可下载）,download:查询及下载权限,delete:删除权限
     * @param dingUserId  授权target钉钉userid
     * @param path 授权的钉盘文件夹绝对路径,/开头的合法路径，有效路径的范围是在云盘内，
     * @param fileIds  当type为download和delete时，该字段表示下载和删除的文件，多个文件用","分隔,可以是文件和文件夹混配的方式
     * @param duration   授权码的有效时间，单位为秒
     * @return  authCode 授权码,成功授权后返回的钉盘授权码，在有效期内每个钉盘授权码长度是固定的
     *                  domain 自定义空间的domain,当grant_custom_space传入是domain的时候，该字段才有值返回
     * @throws ApiException
     */
    private static OapiCspaceGrantCustomSpaceResponse grantCorpSpace(String accessToken,Long agentId, String domain,String type,
                                                                  String dingUserId,String path,String fileIds,Long duration) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_GRANT_CUSTOM_SPACE);
        OapiCspaceGrantCustomSpaceRequest request = new OapiCspaceGrantCustomSpaceRequest();
        request.setType(type);
        request.setUserid(dingUserId);
        request.setDuration(duration);
        request.setPath(path);
        // Optional fields are set only when non-null. Callers pass null fileIds for upload grants.
        if(null != agentId){
            request.setAgentId(agentId.toString());
        }
        if(null != domain){
            request.setDomain(domain);
        }
        if(null != fileIds){
            request.setFileids(fileIds);
        }
        return client.execute(request, accessToken);
    }

    /**
     * 通过agentid或者自定义空间标识,获取上传权限的钉盘授权码。
     * 授权码发起方可以是自然人，可用的有效路径范围为钉盘/自定义空间根目录下，上传权限可创建文件夹但不可下载。
     *
     * @param accessToken access_token
     * @param agentId     授权发起方可以是自然人
     * @param domain      授权钉盘的文件夹可进入
     * @param dingUserId  授权target钉钉userid
     * @return authCode 授权码   成功授权后返回的钉盘授权码，在有效期内每个钉盘授权码长度是固定的
     * domain  自定义空间的domain 当grant_custom_space传入是domain的时候，该字段才有值返回
     * @throws ApiException
     */
    protected static OapiCspaceGrantCustomSpaceResponse grantCorpSpaceAdd(String accessToken,Long agentId, String domain,
                                                                     String dingUserId) throws ApiException {
        // Grants upload rights on the root path "/" for 3600 seconds, which is one hour, with no
        // file list.
        return grantCorpSpace(accessToken,agentId,domain, CspaceAuthTypeEnum.ADD.getType(),dingUserId,"/",null,3600L);
    }

    /**
     * 通过agentid或者自定义空间标识,获取下载权限的钉盘授权码。授权码发起方可以是自然人,
     * 可用的有效路径范围为钉盘/自定义空间根目录下，下载权限有查询及下载权限。
     * @param accessToken  access_token
     * @param agentId    授权发起方可以是自然人
     * @param domain     授权钉盘的文件夹可进入
     * @param dingUserId 授权target钉钉userid
     * @param  fileIds   该字段表示下载和删除的文件，多个文件用","分隔,可以是文件和文件夹混配的方式
     * @return  authCode 授权码   成功授权后返回的钉盘授权码，在有效期内每个钉盘授权码长度是固定的
     *                  domain  自定义空间的domain 当grant_custom_space传入是domain的时候，该字段才有值返回
     * @throws ApiException
     */
    protected static OapiCspaceGrantCustomSpaceResponse grantCorpSpaceDownload(String accessToken, Long agentId, String domain,
                                                                    String dingUserId, String fileIds) throws ApiException {
        // Grants download rights under "/" for one hour, limited to the comma-separated fileIds.
        return grantCorpSpace(accessToken, agentId, domain,CspaceAuthTypeEnum.DOWNLOAD.getType(),dingUserId,"/", fileIds,3600L);
    }
    /**
     * 通过agentid或者自定义空间标识,获取删除权限的钉盘授权码
     *  授权码发起方可以是自然人,可用的有效路径范围为钉盘/自定义空间根目录下，删除权限有删除权限。
     * @param accessToken access_token
     * @param agentId  授权发起方可以是自然人
     * @param domain 授权钉盘的文件夹可进入
     * @param dingUserId 授权target钉钉userid
     * @param fileIds   该字段表示下载和删除的文件，多个文件用","分隔,可以是文件和文件夹混配的方式
     * @return  authCode 授权码   成功授权后返回的钉盘授权码，在有效期内每个钉盘授权码长度是固定的
     *                  domain  自定义空间的domain 当grant_custom_space传入是domain的时候，该字段才有值返回
     * @throws ApiException
     */
    protected static OapiCspaceGrantCustomSpaceResponse grantCorpSpaceDelete(String accessToken, Long agentId, String domain,
                                                                  String dingUserId, String fileIds) throws ApiException {
        // Grants delete rights under "/" for one hour, limited to the comma-separated fileIds.
        return grantCorpSpace(accessToken,agentId, domain,CspaceAuthTypeEnum.DELETE.getType(),dingUserId,"/",fileIds,3600L);
    }

}
