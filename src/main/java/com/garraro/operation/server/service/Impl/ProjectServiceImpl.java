/*
 * Handles the project lifecycle: it creates, edits, copies, pauses, enables and deletes projects,
 * lists and shows them, and adds single books and format sets. The write paths share helper
 * methods. commonBatchBookInformation stores contact rows. commonBatchBook turns the request's
 * book list into base-book, book and project-book rows, together with process and assignment rows.
 * commonAddMessage and commonAddProcessHistory record notifications and history. Edit and delete
 * first clear related rows through commonDelProjectRelation, so an edit replaces the saved state
 * instead of merging into it. Business codes come from accountAndCodeService.getSubCode, and the
 * acting user is read from the "userCode" request header.
 */
package com.garraro.operation.server.service.Impl;

import com.alibaba.fastjson.JSONObject;
import com.garraro.constant.Constant;
import com.garraro.entity.dto.ResponsePageResultDto;
import com.garraro.entity.enums.SubstanceType;
import com.garraro.entity.operation.BaseBook;
import com.garraro.entity.operation.Book;
import com.garraro.entity.operation.BookProcessNodeFromUserRef;
import com.garraro.entity.operation.BookProcessNodeToUserRef;
import com.garraro.entity.operation.FormatSet;
import com.garraro.entity.operation.Message;
import com.garraro.entity.operation.Node;
import com.garraro.entity.operation.ParentFormatSet;
import com.garraro.entity.operation.ProcessHistoryFromUser;
import com.garraro.entity.operation.Project;
import com.garraro.entity.operation.ProjectBookRef;
import com.garraro.entity.operation.ProjectCheckInfoRef;
import com.garraro.entity.operation.ProjectCoverSample;
import com.garraro.entity.operation.ProjectProcessNodeFromUserRef;
import com.garraro.entity.operation.ProjectProcessNodeToUserRef;
import com.garraro.entity.operation.ProjectProcessRef;
import com.garraro.entity.operation.ProjectSample;
import com.garraro.entity.operation.User;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookFileFormatSetListDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookProcessListDto;
import com.garraro.entity.operation.dto.project.BookDto;
import com.garraro.entity.operation.dto.project.BookInformationDto;
import com.garraro.entity.operation.dto.project.BookListDto;
import com.garraro.entity.operation.dto.project.EditProjectSortDto;
import com.garraro.entity.operation.dto.project.GetProFirstToUserDto;
import com.garraro.entity.operation.dto.project.ProjectBookListDto;
import com.garraro.entity.operation.dto.project.ProjectBookProcessDto;
import com.garraro.entity.operation.dto.project.ProjectCheckInfoDto;
import com.garraro.entity.operation.dto.project.ProjectProcessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.BookProcessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.FileDetailListDto;
import com.garraro.entity.operation.req.project.AddBookReq;
import com.garraro.entity.operation.req.project.AddFormatReq;
import com.garraro.entity.operation.req.project.AddProjectReq;
import com.garraro.entity.operation.req.project.AllProjectListReq;
import com.garraro.entity.operation.req.project.CopyProjectReq;
import com.garraro.entity.operation.req.project.DeleteProjectBookReq;
import com.garraro.entity.operation.req.project.EditProjectReq;
import com.garraro.entity.operation.req.project.EditProjectSortReq;
import com.garraro.entity.operation.req.project.EditStatusProjectReq;
import com.garraro.entity.operation.req.project.MyProjectDetailReq;
import com.garraro.entity.operation.req.project.MyProjectListReq;
import com.garraro.entity.operation.req.project.ProjectDetailReq;
import com.garraro.entity.operation.req.project.UpdateProjectIsCopyReq;
import com.garraro.entity.operation.res.project.AllProjectListRes;
import com.garraro.entity.operation.res.project.CreateProjectUserListRes;
import com.garraro.entity.operation.res.project.MyProjectDetailRes;
import com.garraro.entity.operation.res.project.MyProjectListRes;
import com.garraro.entity.operation.res.project.ProjectDetailRes;
import com.garraro.entity.operation.res.proofreadNodeOperation.EditBeforeDefendDetailRes;
import com.garraro.operation.server.client.MyHandler;
import com.garraro.operation.server.mapper.BaseBookMapper;
import com.garraro.operation.server.mapper.BookFormatSetRefMapper;
import com.garraro.operation.server.mapper.BookMapper;
import com.garraro.operation.server.mapper.BookProcessNodeFromUserRefMapper;
import com.garraro.operation.server.mapper.BookProcessNodeToUserRefMapper;
import com.garraro.operation.server.mapper.EsEnumMapper;
import com.garraro.operation.server.mapper.FormatSetMapper;
import com.garraro.operation.server.mapper.MessageMapper;
import com.garraro.operation.server.mapper.MessageUserRefMapper;
import com.garraro.operation.server.mapper.NodeMapper;
import com.garraro.operation.server.mapper.ParentFormatSetMapper;
import com.garraro.operation.server.mapper.ProcessHistoryFromUserMapper;
import com.garraro.operation.server.mapper.ProcessHistoryToUserMapper;
import com.garraro.operation.server.mapper.ProjectBookInformationMapper;
import com.garraro.operation.server.mapper.ProjectBookRefMapper;
import com.garraro.operation.server.mapper.ProjectCheckInfoRefMapper;
import com.garraro.operation.server.mapper.ProjectCoverSampleMapper;
import com.garraro.operation.server.mapper.ProjectMapper;
import com.garraro.operation.server.mapper.ProjectProcessNodeFromUserRefMapper;
import com.garraro.operation.server.mapper.ProjectProcessNodeToUserRefMapper;
import com.garraro.operation.server.mapper.ProjectProcessRefMapper;
import com.garraro.operation.server.mapper.ProjectSampleMapper;
import com.garraro.operation.server.mapper.UserMapper;
import com.garraro.operation.server.service.AccountAndCodeService;
import com.garraro.operation.server.service.ProjectService;
import com.garraro.response.ResponseParams;
import com.garraro.util.CoreUtil;
import com.garraro.util.IpUtil;
import com.garraro.util.ResponsePageResultUtils;
import com.garraro.util.UrlUtil;
import com.github.pagehelper.PageHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.socket.TextMessage;

/**
 * A Spring singleton service whose collaborators are all field-injected; apart from them, it keeps
 * no state between calls, so each method works only from its arguments and the database.
 */
@Service
public class ProjectServiceImpl implements ProjectService {
    /**
     * Used only by commonAddMessage, which logs whether each WebSocket push reached its user.
     */
    private static final Logger log = LoggerFactory.getLogger(ProjectServiceImpl.class);
    /**
     * Supplies every generated business code through getSubCode with an entity type; the methods
     * below call it once for each row that needs its own code.
     */
    @Autowired
    private AccountAndCodeService accountAndCodeService;
    /**
     * Reads and writes the project row itself, the sort numbers and the paged list queries.
     */
    @Autowired
    private ProjectMapper projectMapper;
    @Autowired
    private BookMapper bookMapper;
    @Autowired
    private BookProcessNodeFromUserRefMapper bookProcessNodeFromUserRefMapper;
    @Autowired
    private BookProcessNodeToUserRefMapper bookProcessNodeToUserRefMapper;
    @Autowired
    private ProjectProcessNodeFromUserRefMapper projectProcessNodeFromUserRefMapper;
    @Autowired
    private ProjectProcessNodeToUserRefMapper projectProcessNodeToUserRefMapper;
    @Autowired
    private ProjectBookInformationMapper projectBookInformationMapper;
    @Autowired
    private ProjectBookRefMapper projectBookRefMapper;
    @Autowired
    private ProjectProcessRefMapper projectProcessRefMapper;
    @Autowired
    private ProcessHistoryFromUserMapper processHistoryFromUserMapper;
    @Autowired
    private ProcessHistoryToUserMapper processHistoryToUserMapper;
    @Autowired
    private EsEnumMapper esEnumMapper;
    @Autowired
    private MessageUserRefMapper messageUserRefMapper;
    @Autowired
    private MessageMapper messageMapper;
    @Autowired
    private NodeMapper nodeMapper;
    @Autowired
    private UserMapper userMapper;
    @Autowired
    private ProjectCheckInfoRefMapper projectCheckInfoRefMapper;
    @Autowired
    private FormatSetMapper formatSetMapper;
    @Autowired
    private ParentFormatSetMapper parentFormatSetMapper;
    @Autowired
    private ProjectSampleMapper projectSampleMapper;
    @Autowired
    private ProjectCoverSampleMapper projectCoverSampleMapper;
    /**
     * Pushes a message payload to one online user over a WebSocket and returns whether it was
     * sent; commonAddMessage calls it once for each recipient.
     */
    @Autowired
    private MyHandler handler;
    /**
     * Holds the base-book rows; commonBatchBook writes one per BookDto, and deleteProjectBook and
     * commonDelProjectRelation remove them.
     */
    @Autowired
    private BaseBookMapper baseBookMapper;
    @Autowired
    private BookFormatSetRefMapper bookFormatSetRefMapper;

    /**
     * Runs in one transaction that rolls back on any exception, so a failure in code generation or
     * in any mapper call undoes the project row and every related row inserted after it. The
     * project gets a new code, a sort number one above the current maximum, the header user as
     * creator, and URL-decoded text fields. Contacts, books and processes are saved next, and
     * history is added only for FINISH.
     */
    @SuppressWarnings("all")
    @Transactional(rollbackFor = Exception.class)
    @Override
    public ResponseParams addProject(AddProjectReq req, HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("新建项目");
        // Null when the header is missing; the same value becomes the creator and the from-user on
        // every process and history row written below.
        String userCode = request.getHeader("userCode");
        //保存项目信息
        Project project = new Project();
        BeanUtils.copyProperties(req, project);
        String projectCode = accountAndCodeService.getSubCode(SubstanceType.PROJECT);
        project.setProjectCode(projectCode);
        // Places the new project at the end of the ordering; for example, a current maximum of 41
        // gives 42.
        project.setSortNum(projectMapper.getMaxSortNumProject() + 1);
        project.setCreator(userCode);
        project.setProjectName(UrlUtil.urlDecode(req.getProjectName()));
        // A blank or null requirement is stored as null instead of an empty string; any other
        // value is URL-decoded first. The book remark on the next line follows the same rule.
        project.setRequirement(StringUtils.isNotBlank(req.getRequirement()) ? UrlUtil.urlDecode(req.getRequirement()) : null);
        project.setBookRemark(StringUtils.isNotBlank(req.getBookRemark()) ? UrlUtil.urlDecode(req.getBookRemark()) : null);
        // DRAFT maps to check status DRAFT and FINISH maps to WAITING; any other value leaves the
        // check status unset, and a null operation type throws here before anything is saved.
        if (req.getOperationType().equals("DRAFT")) {
            project.setCheckStatus("DRAFT");
        } else if (req.getOperationType().equals("FINISH")) {
            project.setCheckStatus("WAITING");
        }
        // The project row is written first; the helpers below refer to it only through
        // projectCode.
        projectMapper.insertSelective(project);
        //保存对接人信息
        commonBatchBookInformation(req.getBookInformationList(), projectCode);
        //项目审核、书籍信息、流程以及分配
        commonBatchBook(req, projectCode, userCode, "ADD", request);
        // Only a FINISH save records a history entry. For ADD, commonBatchBook never writes
        // history itself, so this is the only history row the add path creates.
        if (req.getOperationType().equals("FINISH")){
            commonAddProcessHistory(projectCode,userCode,req.getNextUserCodeList(),request);
        }
        return responseParams.fillSuccess("新建项目成功");
    }

    /**
     * Returns the view built by commonProjectDetail, which is shaped like the add request so that
     * a copy can be prefilled from it.
     */
    @Override
    public ResponseParams projectDetail(ProjectDetailReq req, HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("项目详情(适用复制项目回显)");
        ProjectDetailRes projectDetail = commonProjectDetail(req.getProjectCode(), request);
        return responseParams.fillSuccess(projectDetail);
    }

    /**
     * Returns the read-only view built by commonMyProjectDetail, including the per-book status and
     * process lists.
     */
    @Override
    public ResponseParams myProjectDetail(MyProjectDetailReq req) {
        ResponseParams responseParams = new ResponseParams("项目详情(适用我的、全部项目列表回显)");
        MyProjectDetailRes myProjectDetailRes = commonMyProjectDetail(req.getProjectCode());
        return responseParams.fillSuccess(myProjectDetailRes);
    }

    /**
     * Refuses with error 10001026 only when getTaskByBookCode returns exactly "TRUE"; any other
     * value, including null, goes on to the deletes. The link and book deletes take the code
     * string as given, while the base-book delete receives it split on commas, so "B1,B2" becomes
     * the list [B1, B2].
     */
    @Override
    public ResponseParams deleteProjectBook(DeleteProjectBookReq req) {
        ResponseParams responseParams = new ResponseParams("删除项目对应图书");
        String taskByBookCode = bookProcessNodeToUserRefMapper.getTaskByBookCode(req.getBookCode());
        if ("TRUE".equals(taskByBookCode)) {
            return responseParams.error("10001026", "项目对应图书存在流程,删除失败");
        }
        projectBookRefMapper.deleteProjectBookByCode(req.getBookCode());
        //删除书籍
        bookMapper.deleteBookByCode(req.getBookCode());
        //删除书籍标准表
        baseBookMapper.deleteBaseBook(Arrays.asList(req.getBookCode().split(",")));
        return responseParams.fillSuccess("删除项目对应图书成功");
    }

    @Override
    public ResponseParams myProjectList(MyProjectListReq req, HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("我的项目列表");
        // PageHelper paginates the next MyBatis query run on this thread, so startPage must stay
        // directly before myProjectList; setting the user code in between runs no query and so
        // does not use up the page.
        PageHelper.startPage(req.getPageNum(), req.getPageSize());
        //查询我的项目列表
        req.setUserCode(request.getHeader("userCode"));
        List<MyProjectListRes> resList = projectMapper.myProjectList(req);
        // The list returned under PageHelper carries the total count, and the builder turns it
        // into the paged response.
        ResponsePageResultDto responsePageResult = ResponsePageResultUtils.build(resList);
        return responseParams.fillSuccess(responsePageResult);
    }

    @Override
    public ResponseParams allProjectList(AllProjectListReq req) {
        ResponseParams responseParams = new ResponseParams("全部项目列表");
        // Same paging rule as myProjectList: the allProjectList query must be the first query
        // after startPage.
        PageHelper.startPage(req.getPageNum(), req.getPageSize());
        //查询全部项目列表
        List<AllProjectListRes> resList = projectMapper.allProjectList(req);
        ResponsePageResultDto responsePageResult = ResponsePageResultUtils.build(resList);
        return responseParams.fillSuccess(responsePageResult);
    }

    /**
     * Transactional, like addProject. The check status is set on the request itself, the text
     * fields are decoded, and the project row is updated. Then every relation row is deleted and
     * rebuilt from the request. Because commonBatchBook gives each BookDto a new book code,
     * re-saved books get new codes rather than keeping the old ones.
     */
    @SuppressWarnings("all")
    @Transactional(rollbackFor = Exception.class)
    @Override
    public ResponseParams editProject(EditProjectReq req, HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("编辑项目");
        projectMapper.getProjectDetail(req.getProjectCode());
        //编辑项目信息
        if (req.getOperationType().equals("DRAFT")) {
            req.setCheckStatus("DRAFT");
        } else if (req.getOperationType().equals("FINISH")) {
            req.setCheckStatus("WAITING");
        }
        // Decoding happens on the request before updateProjectByCode, so the update stores decoded
        // text; blank requirement and remark become null, as in addProject.
        req.setProjectName(UrlUtil.urlDecode(req.getProjectName()));
        req.setRequirement(StringUtils.isNotBlank(req.getRequirement()) ? UrlUtil.urlDecode(req.getRequirement()) : null);
        req.setBookRemark(StringUtils.isNotBlank(req.getBookRemark()) ? UrlUtil.urlDecode(req.getBookRemark()) : null);
        // The update runs before the wipe. commonDelProjectRelation removes contacts, base books,
        // project-book links, process and assignment rows and their messages, but it does not call
        // bookMapper.
        projectMapper.updateProjectByCode(req);
        //清空项目信息从新数据填入
        commonDelProjectRelation(req.getProjectCode());
        //保存对接人信息
        commonBatchBookInformation(req.getBookInformationList(), req.getProjectCode());
        // BeanUtils copies only properties whose names and types match, which lets the edit
        // request be passed to commonBatchBook as an AddProjectReq.
        AddProjectReq addProjectReq = new AddProjectReq();
        BeanUtils.copyProperties(req, addProjectReq);
        //项目审核、书籍信息、流程以及分配
        commonBatchBook(addProjectReq, req.getProjectCode(), request.getHeader("userCode"), "EDIT", request);
        return responseParams.fillSuccess("编辑项目成功");
    }

    @Override
    public ResponseParams createProjectUserList() {
        ResponseParams responseParams = new ResponseParams("项目创建人列表");
        List<CreateProjectUserListRes> resList = projectMapper.createProjectUserList();
        return responseParams.fillSuccess(resList);
    }

    /**
     * Transactional. The source project is loaded through commonProjectDetail and its fields are
     * copied into a new request and a new Project. The copy gets a new code, the next sort number,
     * the header user as creator, DRAFT status and isCopy "YES". Books are re-created under new
     * codes. Format sets, parent sets, samples and the cover sample are copied last, and the new
     * project code is returned.
     */
    @SuppressWarnings("all")
    @Transactional(rollbackFor = Exception.class)
    @Override
    public ResponseParams copyProject(CopyProjectReq req, HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("复制项目");
        String userCode = request.getHeader("userCode");
        ProjectDetailRes projectDetail = commonProjectDetail(req.getProjectCode(), request);
        //保存项目信息
        AddProjectReq addProjectReq = new AddProjectReq();
        //拷贝项目信息
        BeanUtils.copyProperties(projectDetail, addProjectReq);
        Project project = new Project();
        // No URL decoding is applied here; the values come from the stored project, which
        // addProject and editProject stored already decoded.
        BeanUtils.copyProperties(addProjectReq, project);
        String projectCode = accountAndCodeService.getSubCode(SubstanceType.PROJECT);
        project.setProjectCode(projectCode);
        project.setSortNum(projectMapper.getMaxSortNumProject() + 1);
        project.setCreator(userCode);
        // A copy always starts as a draft, whatever the source's status was; isCopy "YES" marks it
        // until updateProjectIsCopy changes that field.
        project.setCheckStatus("DRAFT");
        project.setIsCopy("YES");
        projectMapper.insertSelective(project);
        //保存对接人&编辑人信息
        commonBatchBookInformation(addProjectReq.getBookInformationList(), projectCode);
        //项目审核、书籍信息、流程以及分配
        commonBatchBook(addProjectReq, projectCode, request.getHeader("userCode"), "COPY", request);
        //复制版式、样本到新项目
        commonAddBindingProcess(req.getProjectCode(), projectCode);
        return responseParams.fillSuccess(projectCode);
    }


    /**
     * Needs at least one of status and disabled to be non-blank; otherwise it returns error
     * 10001026 without touching the database.
     */
    @SuppressWarnings("all")
    @Transactional(rollbackFor = Exception.class)
    @Override
    public ResponseParams editStatusProject(EditStatusProjectReq req) {
        ResponseParams responseParams = new ResponseParams("暂停、启用、删除项目");
        if (StringUtils.isBlank(req.getStatus()) && StringUtils.isBlank(req.getDisabled())) {
            return responseParams.error("10001026", "参数错误");
        }
        projectMapper.editStatusProject(req);
        //删除项目清空信息
        if (StringUtils.isNotBlank(req.getDisabled())) {
            commonDelProjectRelation(req.getProjectCode());
        }
        return responseParams.fillSuccess("暂停、启用、删除项目成功");
    }

    /**
     * A null or empty sort list is rejected with error 10001026; otherwise the whole list goes to
     * the mapper in one call.
     */
    @Override
    public ResponseParams editProjectSort(EditProjectSortReq req) {
        ResponseParams responseParams = new ResponseParams("全部项目列表调整顺序");
        List<EditProjectSortDto> editProjectSortList = req.getEditProjectSortList();
        if (CollectionUtils.isEmpty(editProjectSortList)) {
            return responseParams.error("10001026", "参数错误");
        }
        projectMapper.editProjectSort(editProjectSortList);
        return responseParams.fillSuccess("全部项目列表调整顺序成功");
    }

    /**
     * Creates a standalone book: one base-book row marked isTemp "YES", and one book row that
     * shares its book code. The code made with type BOOK becomes the book code of both rows, and
     * the code made with type BASEBOOK becomes the book row's baseBookCode. A blank name is stored
     * as null. The three codes are returned for the caller's later calls, such as addFormat.
     */
    @Override
    public ResponseParams addBook(AddBookReq req) {
        ResponseParams responseParams = new ResponseParams("图书新增");
        //baseBook——code生成、book——code生成
        String bookCode = accountAndCodeService.getSubCode(SubstanceType.BOOK);
        BaseBook baseBook = BaseBook.builder().bookCode(bookCode).bookName(StringUtils.isNotBlank(req.getBookName()) ? UrlUtil.urlDecode(req.getBookName()) : null).isTemp("YES").build();
        baseBookMapper.addBaseBook(baseBook);
        String baseBookCode = accountAndCodeService.getSubCode(SubstanceType.BASEBOOK);
        List<Book> bookList = new ArrayList<>();
        Book book = Book.builder().baseBookCode(baseBookCode).bookCode(bookCode).bookType(req.getBookType()).build();
        bookList.add(book);
        bookMapper.batchAddBook(bookList);
        // Initial capacity 3 matches the three entries put below.
        Map<String, String> resMap = new HashMap<>(3);
        resMap.put("baseBookCode", baseBookCode);
        resMap.put("bookCode", bookCode);
        resMap.put("bookType", book.getBookType());
        return responseParams.fillSuccess(resMap);
    }

    /**
     * Saves one format set with a new code, copying the other fields from the request by matching
     * property names, then links it to the book given by the request's base-book code, book code
     * and type. The response echoes those three request values; the new format set code is not in
     * it.
     */
    @Override
    public ResponseParams addFormat(AddFormatReq req) {
        ResponseParams responseParams = new ResponseParams("版式新增");
        //新增formatSetCode
        String formatSetCode = accountAndCodeService.getSubCode(SubstanceType.FORMATSET);
        List<FormatSet> formatSetList = new ArrayList<>();
        FormatSet formatSet = new FormatSet();
        BeanUtils.copyProperties(req, formatSet);
        formatSet.setFormatSetCode(formatSetCode);
        formatSetList.add(formatSet);
        formatSetMapper.batchSaveFormatSet(formatSetList);
        List<BookFileFormatSetListDto> bookFormatSetList = new ArrayList<>();
        BookFileFormatSetListDto bookFileFormatSetListDto = BookFileFormatSetListDto.builder().baseBookCode(req.getBaseBookCode()).
                bookCode(req.getBookCode()).bookType(req.getBookType()).formatSetCode(formatSetCode).build();
        bookFormatSetList.add(bookFileFormatSetListDto);
        bookFormatSetRefMapper.batchAddBookFormatSet(bookFormatSetList);
        Map<String, String> resMap = new HashMap<>(3);
        resMap.put("baseBookCode", req.getBaseBookCode());
        resMap.put("bookCode", req.getBookCode());
        resMap.put("bookType", req.getBookType());
        return responseParams.fillSuccess(resMap);
    }

    @Override
    public ResponseParams updateProjectIsCopy(UpdateProjectIsCopyReq req) {
        ResponseParams responseParams = new ResponseParams("更新项目是否是复制字段");
        projectMapper.updateProjectIsCopy(req.getProjectCode());
        return responseParams.fillSuccess("更新项目是否是复制字段成功");
    }

    //批量保存对接人信息
    public void commonBatchBookInformation(List<BookInformationDto> bookInformationList, String projectCode) {
        // Sets a new pbiCode and the project code on every DTO in the caller's list before the
        // batch insert, so the caller's objects are changed. A null or empty list inserts nothing.
        if (CollectionUtils.isNotEmpty(bookInformationList)) {
            bookInformationList.stream().forEach(bookInformation -> {
                bookInformation.setPbiCode(accountAndCodeService.getSubCode(SubstanceType.BOOKINFORMATION));
                bookInformation.setProjectCode(projectCode);
            });
            projectBookInformationMapper.batchAddBookInformation(bookInformationList);
        }
    }

    //新增书籍列表及审核流程
    //    type==ADD新增项目、EDIT编辑项目、COPY复制项目
    public void commonBatchBook(AddProjectReq req, String projectCode, String userCode, String type, HttpServletRequest request) {
        // Three process-ref codes are taken up front, all of type PROJECTPROCESSNODEFROMUSER:
        // checkPpCode for the review flow, proPpCode for proofreading and desingPpCode for design.
        // They are used in several places below. Every save in this method, including the review
        // ref built next, sits inside the non-empty book-list branch. So a request with no books
        // writes nothing here and only uses up the three codes.
        String checkPpCode = accountAndCodeService.getSubCode(SubstanceType.PROJECTPROCESSNODEFROMUSER);
        String proPpCode = accountAndCodeService.getSubCode(SubstanceType.PROJECTPROCESSNODEFROMUSER);
        String desingPpCode = accountAndCodeService.getSubCode(SubstanceType.PROJECTPROCESSNODEFROMUSER);
        List<ProjectProcessRef> projectProcessList = new ArrayList<>();
        //审核流程保存
        ProjectProcessRef createProject = ProjectProcessRef.builder().projectCode(projectCode).ppCode(checkPpCode).
                proCode(req.getCreateProjectNodeCode()).type("PROJECT_CHECK").build();
        // The review ref is always the first entry, so the final batch holds one to three refs:
        // review, then design and proofread when they are configured.
        projectProcessList.add(createProject);
        //项目开单到校对图书列表数据
        List<BookDto> bookDtoList = req.getBookDtoList();
        if (CollectionUtils.isNotEmpty(bookDtoList)) {
            List<BookProcessNodeFromUserRef> bookProcessNodeFromUserList = new ArrayList<>();
            List<BookProcessNodeToUserRef> bookProcessNodeToUserList = new ArrayList<>();
            List<ProjectBookRef> projectBookList = new ArrayList<>();
            List<Book> books = new ArrayList<>();
            List<BaseBook> baseBookList = new ArrayList<>();
            for (BookDto bookDto : bookDtoList) {
                String bookName = bookDto.getBookName();
                // One book code per BookDto; all of its file rows, its base book and its
                // project-book link share this code.
                String bookCode = accountAndCodeService.getSubCode(SubstanceType.BOOK);
                List<BookListDto> bookList = bookDto.getBookList();
                String bookProcessUserCode = bookDto.getBookProcessUserCode();
                //新增baseBook
                BaseBook baseBook = BaseBook.builder().bookCode(bookCode).bookName(bookName).bookFileNum(null != bookList ? bookList.size() : 0).build();
                // Price rule: if only a minimum price is given (maximum null), every base book
                // gets the minimum. Otherwise it gets the first file's price, or no price when
                // there are no files. For example, minimum 30 with no maximum gives 30, while
                // minimum 30 and maximum 50 gives the first file's price.
                if (null != req.getMinPrice() && null == req.getMaxPrice()) {
                    baseBook.setBookPrice(req.getMinPrice());
                } else if (CollectionUtils.isNotEmpty(bookList)) {
                    //获取相同图书原文件的价格
                    baseBook.setBookPrice(bookList.get(0).getBookPrice());
                }
                baseBookList.add(baseBook);
                //如果新增的图书分配了校对人员
                if (StringUtils.isNotBlank(bookProcessUserCode) &&
                        StringUtils.isNotBlank(req.getBookProcessCode()) &&
                        StringUtils.isNotBlank(req.getBookNodeCode())) {
                    // 走流程保存
                    //流程
                    String bpnuCode = accountAndCodeService.getSubCode(SubstanceType.BOOKPROCESSNODEFROMUSER);
                    BookProcessNodeFromUserRef bookProcessNodeFromUserRef = BookProcessNodeFromUserRef.builder().bpnuCode(bpnuCode).bookCode(bookCode)
                            .ppCode(proPpCode).nodeCode(req.getBookNodeCode()).isFirstNode("TRUE").fromUserCode(userCode).status("WAITING_ACTIVATE").build();
                    bookProcessNodeFromUserList.add(bookProcessNodeFromUserRef);
                    //分配
                    BookProcessNodeToUserRef bookProcessNodeToUserRef = BookProcessNodeToUserRef.builder().bpnuCode(bpnuCode).toUserCode(bookProcessUserCode).status("WAITING_ACTIVATE").build();
                    bookProcessNodeToUserList.add(bookProcessNodeToUserRef);
                }
                if (CollectionUtils.isNotEmpty(bookList)) {
                    // A book with three file entries becomes three Book rows with the same book
                    // code, each with its own base-book code; the other fields are copied from the
                    // file DTO by property name.
                    bookList.stream().forEach(bookListDto -> {
                        Book book = new Book();
                        BeanUtils.copyProperties(bookListDto, book);
                        book.setBookCode(bookCode);
                        book.setBaseBookCode(accountAndCodeService.getSubCode(SubstanceType.BASEBOOK));
                        books.add(book);
                    });
                }
                //项目对应book
                ProjectBookRef projectBookRef = ProjectBookRef.builder().bookCode(bookCode).projectCode(projectCode).build();
                projectBookList.add(projectBookRef);
            }
            //批量保存书籍信息
            if (CollectionUtils.isNotEmpty(books)) {
                // Book rows and base-book rows are saved for every operation type, including COPY.
                bookMapper.batchAddBook(books);
            }
            //批量保存书籍标准表
            if (CollectionUtils.isNotEmpty(baseBookList)) {
                baseBookMapper.batchSaveBaseBook(baseBookList);
            }
            //复制项目不保存流程及分配数据
            if (!"COPY".equals(type)) {
                //批量保存图书流程&人员分配
                if (CollectionUtils.isNotEmpty(bookProcessNodeFromUserList)) {
                    // Reached only for ADD and EDIT; COPY skips every process, assignment and
                    // dispatch row in this block.
                    bookProcessNodeFromUserRefMapper.batchAddBookProcessNodeFromUser(bookProcessNodeFromUserList);
                }
                if (CollectionUtils.isNotEmpty(bookProcessNodeToUserList)) {
                    bookProcessNodeToUserRefMapper.batchAddBookProcessNodeToUser(bookProcessNodeToUserList);
                }
                //添加设计流程以及设计流程分配人员
                if (StringUtils.isNotBlank(req.getBindingProcessCode()) &&
                        StringUtils.isNotBlank(req.getBindingNodeCode()) &&
                        StringUtils.isNotBlank(req.getBindingUserCode())) {
                    // 走流程保存
                    //流程
                    String ppnuCode = accountAndCodeService.getSubCode(SubstanceType.PROJECTPROCESSNODEFROMUSER);
                    ProjectProcessNodeFromUserRef projectProcessNodeFromUserRef = ProjectProcessNodeFromUserRef.builder().ppnuCode(ppnuCode).
                            ppCode(desingPpCode).nodeCode(req.getBindingNodeCode()).fromUserCode(userCode).status("WAITING_ACTIVATE").isFirstNode("TRUE").build();
                    projectProcessNodeFromUserRefMapper.insertSelective(projectProcessNodeFromUserRef);
                    //分配
                    ProjectProcessNodeToUserRef projectProcessNodeToUserRef = ProjectProcessNodeToUserRef.builder().ppnuCode(ppnuCode)
                            .toUserCode(req.getBindingUserCode()).status("WAITING_ACTIVATE").build();
                    projectProcessNodeToUserRefMapper.insertSelective(projectProcessNodeToUserRef);
                }
                //保存下发流程及人员
                if (StringUtils.isNotBlank(req.getNextNodeCode()) &&
                        CollectionUtils.isNotEmpty(req.getNextUserCodeList()) &&
                        StringUtils.isNotBlank(req.getCreateProjectNodeCode())) {
                    //流程
                    String ppnuCode = accountAndCodeService.getSubCode(SubstanceType.PROJECTPROCESSNODEFROMUSER);
                    ProjectProcessNodeFromUserRef projectProcessNodeFromUserRef = ProjectProcessNodeFromUserRef.builder().ppnuCode(ppnuCode).
                            ppCode(checkPpCode).nodeCode(req.getNextNodeCode()).fromUserCode(userCode).status("WAITING_CLAIM").build();
                    projectProcessNodeFromUserRefMapper.insertSelective(projectProcessNodeFromUserRef);
                    //分配
                    projectProcessNodeToUserRefMapper.batchAddProjectProcessNodeToUser(req.getNextUserCodeList(), ppnuCode, "WAITING_CLAIM");
                    //消息
                    if (type.equals("ADD")) {
                        commonAddMessage(UrlUtil.urlDecode(req.getProjectName()), req.getNextUserCodeList(), ppnuCode, req.getNextNodeCode(), userCode);
                    } else if (type.equals("EDIT") && req.getWhetherCopyType().equals("YES")) {
                        commonAddMessage(UrlUtil.urlDecode(req.getProjectName()), req.getNextUserCodeList(), ppnuCode, req.getNextNodeCode(), userCode);
                        commonAddProcessHistory(projectCode, userCode, req.getNextUserCodeList(), request);
                    }
                }
            }
            //批量保存项目对应book
            if (CollectionUtils.isNotEmpty(projectBookList)) {
                // Links are saved for every type, so a copied project gets links to its newly
                // created books.
                projectBookRefMapper.batchAddProjectBook(projectBookList);
            }
            //项目对应设计流程以及负责人
            if (StringUtils.isNotBlank(req.getBindingProcessCode()) && StringUtils.isNotBlank(req.getBindingNodeCode())) {
                // The design ref needs only the process and node codes, not a user, and it is
                // added for COPY as well, so a copy keeps its design flow reference without any
                // assignment.
                ProjectProcessRef desingProject = ProjectProcessRef.builder().projectCode(projectCode).ppCode(desingPpCode).
                        proCode(req.getBindingProcessCode()).type("GRAPHIC_DESIGN").build();
                projectProcessList.add(desingProject);
            }
            //项目对应校对流程以及负责人
            if (StringUtils.isNotBlank(req.getBookProcessCode()) && StringUtils.isNotBlank(req.getBookNodeCode())) {
                // The proofread ref follows the same rule, using proPpCode, which also ties it to
                // any book process rows saved above.
                ProjectProcessRef bookProject = ProjectProcessRef.builder().projectCode(projectCode).ppCode(proPpCode).
                        proCode(req.getBookProcessCode()).type("PROOFREAD").build();
                projectProcessList.add(bookProject);
            }
            //批量保存项目对应流程
            if (CollectionUtils.isNotEmpty(projectProcessList)) {
                // At this point the list always holds at least the review ref, so the batch insert
                // always runs once the book branch is entered.
                projectProcessRefMapper.batchAddProjectProcess(projectProcessList);
            }
        }
    }

    //删除项目关联信息
    public void commonDelProjectRelation(String projectCode) {
        //删除baseBook
        baseBookMapper.deleteBaseBookByProjectCode(projectCode);
        //删除项目对应图书--不删除真书
        projectBookRefMapper.deleteProjectBook(projectCode);
        //删除对接人信息
        projectBookInformationMapper.deleteInformationByCode(projectCode);
        //获取项目对应审核角色角色用户的消息
        List<String> ppnuCodeList = projectProcessNodeFromUserRefMapper.getProjectCorrespondPpnuCode(projectCode);
        if (CollectionUtils.isNotEmpty(ppnuCodeList)) {
            //删除用户对应消息
            messageUserRefMapper.deleteMessageByPpnuCode(ppnuCodeList);
            //删除消息
            messageMapper.deleteMessageByPpnuCode(ppnuCodeList);
        }
        //删除项目院出流程以及负责人信息
        projectProcessNodeToUserRefMapper.deleteProjectProcessNodeToUser(projectCode);
        // In both the project pair and the book pair, to-user rows are deleted before their
        // from-user rows.
        projectProcessNodeFromUserRefMapper.deleteProjectProcessNodeFromUser(projectCode);
        //删除项目对应图书的流程以及人员信息(书籍总表name、formatset...不用删除)
        bookProcessNodeToUserRefMapper.deleteBookProcessNodeToUser(projectCode);
        bookProcessNodeFromUserRefMapper.deleteBookProcessNodeFromUser(projectCode);
        //删除项目对应流程
        projectProcessRefMapper.deleteProjectProcess(projectCode);
    }

    //项目详情-->复制项目以及项目详情回显
    public ProjectDetailRes commonProjectDetail(String projectCode, HttpServletRequest request) {
        // Builds the ProjectDetailRes shape that copyProject copies into an AddProjectReq, so any
        // field added there needs a matching property name to survive a copy. A missing project
        // leaves project null, and the next line then throws a NullPointerException.
        ProjectDetailRes projectDetail = new ProjectDetailRes();
        //项目信息回显
        Project project = projectMapper.getProjectDetail(projectCode);
        // The literal text "null" in six fields is turned into a real null; for example, a
        // requirement of "null" becomes null, while "abc" stays as it is.
        project.setBookRemark("null".equals(project.getBookRemark()) ? null : project.getBookRemark());
        project.setRequirement("null".equals(project.getRequirement()) ? null : project.getRequirement());
        project.setStartTime("null".equals(project.getStartTime()) ? null : project.getStartTime());
        project.setEndTime("null".equals(project.getEndTime()) ? null : project.getEndTime());
        project.setMinPrice("null".equals(project.getMinPrice()) ? null : project.getMinPrice());
        project.setMaxPrice("null".equals(project.getMaxPrice()) ? null : project.getMaxPrice());
        BeanUtils.copyProperties(project, projectDetail);
        //创建人
        ProjectDetailRes createProjectDetail = projectMapper.getCreateProjectDetail(projectCode);
        if (null != createProjectDetail) {
            projectDetail.setNodeName(createProjectDetail.getNodeName());
            projectDetail.setCreateUserName(createProjectDetail.getCreateUserName());
            projectDetail.setCreateTime(createProjectDetail.getCreateTime());
        }
        projectDetail.setBookInformationList(projectBookInformationMapper.getInformationDetail(projectCode));
        //创建
        projectDetail.setCreateProjectNodeCode(projectProcessRefMapper.getCreateProjectNodeCode(projectCode));
        //设计流程以及设计负责人
        Map<String, String> desingDetail = projectProcessNodeFromUserRefMapper.getDesingDetail(projectCode);
        if (null != desingDetail) {
            projectDetail.setBindingProcessCode(desingDetail.get("bindingProcessCode"));
            projectDetail.setBindingNodeCode(desingDetail.get("bindingNodeCode"));
            projectDetail.setBindingUserCode(desingDetail.get("bindingUserCode"));
            projectDetail.setBindingUserName(desingDetail.get("bindingUserName"));
        }
        //查询图书详情
        List<BookListDto> bookDetail = bookMapper.getBookDetail(projectCode);
        //校对流程以及负责人
        Map<String, String> proDetail = bookProcessNodeFromUserRefMapper.getProDetail(projectCode);
        if (null != proDetail) {
            projectDetail.setBookProcessCode(proDetail.get("bookProcessCode"));
            projectDetail.setBookNodeCode(proDetail.get("bookNodeCode"));
        }
        //查询图书首个流程负责人信息
        if (CollectionUtils.isNotEmpty(bookDetail)) {
            List<BookDto> bookDtoList = new ArrayList<>();
            List<String> bookCodeList = bookDetail.stream().map(BookListDto::getBookCode).collect(Collectors.toList());
            // Removes duplicate codes before the lookup; for example, [B1, B1, B2] becomes [B1,
            // B2].
            bookCodeList = bookCodeList.stream().distinct().collect(Collectors.toList());
            //查询流程负责人
            List<GetProFirstToUserDto> proFirstToUserList = bookProcessNodeFromUserRefMapper.getProFirstToUser(bookCodeList);
            Map<String, GetProFirstToUserDto> proFirstToUserMap = new HashMap<>();
            if (CollectionUtils.isNotEmpty(proFirstToUserList)) {
                // Collectors.toMap throws IllegalStateException if the mapper returns two
                // proofreaders for one book code.
                proFirstToUserMap = proFirstToUserList.stream().collect(Collectors.toMap(GetProFirstToUserDto::getBookCode, dto -> dto));
            }
            // Groups the per-file rows by book so each BookDto receives its own file list.
            Map<String, List<BookListDto>> bookDetailMap = bookDetail.stream().collect(Collectors.groupingBy(BookListDto::getBookCode));
            //查询项目图书列表--关联关系
            List<ProjectBookListDto> projectBookList = projectBookRefMapper.getProjectBookList(projectCode);
            if (CollectionUtils.isNotEmpty(projectBookList)) {
                // The output order follows the project-book links; a linked book with no file rows
                // gets a null bookList, and one with no proofreader leaves the user fields unset.
                for (ProjectBookListDto dto : projectBookList) {
                    List<BookListDto> bookList = bookDetailMap.get(dto.getBookCode());
                    BookDto bookDto = new BookDto();
                    GetProFirstToUserDto toUser = proFirstToUserMap.get(dto.getBookCode());
                    if (null != toUser) {
                        bookDto.setBookProcessUserCode(toUser.getBookProcessUserCode());
                        bookDto.setBookProcessUserName(toUser.getBookProcessUserName());
                    }
                    bookDto.setBookName(dto.getBookName());
                    bookDto.setBookList(bookList);
                    bookDtoList.add(bookDto);
                }
                // Set only when the project has links; otherwise bookDtoList stays at its default.
                projectDetail.setBookDtoList(bookDtoList);
            }
        }
        //查询审核详情
        ProjectCheckInfoRef checkInfoDetail = projectCheckInfoRefMapper.getCheckInfoDetail(projectCode, "PROJECT");
        if (null != checkInfoDetail) {
            projectDetail.setCheckInfo(checkInfoDetail.getCheckInfo());
            projectDetail.setCheckFile(checkInfoDetail.getCheckFile());
        }
        return projectDetail;
    }

    //我的项目详情信息
    public MyProjectDetailRes commonMyProjectDetail(String projectCode) {
        // Builds the read-only view for the project lists: base project fields cleaned as in
        // commonProjectDetail, contacts, review info, creator, process names, and per-book status
        // and process lists. Unlike commonProjectDetail, it shows book progress rather than data
        // shaped for a copy. A missing project throws at the next cleanup line.
        MyProjectDetailRes res = new MyProjectDetailRes();
        //项目信息
        Project project = projectMapper.getProjectDetail(projectCode);
        project.setBookRemark("null".equals(project.getBookRemark()) ? null : project.getBookRemark());
        project.setRequirement("null".equals(project.getRequirement()) ? null : project.getRequirement());
        project.setStartTime("null".equals(project.getStartTime()) ? null : project.getStartTime());
        project.setEndTime("null".equals(project.getEndTime()) ? null : project.getEndTime());
        project.setMinPrice("null".equals(project.getMinPrice()) ? null : project.getMinPrice());
        project.setMaxPrice("null".equals(project.getMaxPrice()) ? null : project.getMaxPrice());
        BeanUtils.copyProperties(project, res);
        res.setBookInformationList(projectBookInformationMapper.getInformationDetail(projectCode));
        //项目审核信息&项目立项负责人
        ProjectCheckInfoDto detail = projectCheckInfoRefMapper.getDetailByCode(projectCode);
        if (null != detail) {
            res.setProjectCheckInfo(detail.getProjectCheckInfo());
            res.setProjectCheckFile(detail.getProjectCheckFile());
            res.setProjectCheckUserCode(detail.getProjectCheckUserCode());
            res.setProjectCheckUserName(detail.getProjectCheckUserName());
        } else {
            ProjectCheckInfoDto checkUser = projectProcessNodeFromUserRefMapper.getCheckUserDetail(projectCode);
            res.setProjectCheckUserCode(null != checkUser ? checkUser.getProjectCheckUserCode() : null);
            res.setProjectCheckUserName(null != checkUser ? checkUser.getProjectCheckUserName() : null);
        }
        //创建人
        ProjectDetailRes createProjectDetail = projectMapper.getCreateProjectDetail(projectCode);
        if (null != createProjectDetail) {
            res.setNodeName(createProjectDetail.getNodeName());
            res.setCreateUserName(createProjectDetail.getCreateUserName());
            res.setCreateTime(createProjectDetail.getCreateTime());
        }
        //项目对应设计、校对流程
        List<ProjectProcessDto> projectProcessDetail = projectProcessRefMapper.getProjectProcessDetail(projectCode);
        // The first entry fills the design fields and the second, if present, the proofread
        // fields, so this relies on the order in which the mapper returns them.
        if (CollectionUtils.isNotEmpty(projectProcessDetail)) {
            ProjectProcessDto projectProcessDto = projectProcessDetail.get(Constant.ZERO);
            res.setBindingProcessCode(projectProcessDto.getBindingProcessCode());
            res.setBindingProcessName(projectProcessDto.getBindingProcessName());
            if (projectProcessDetail.size() > Constant.ONE) {
                ProjectProcessDto dto = projectProcessDetail.get(Constant.ONE);
                res.setProofreadProcessCode(dto.getBindingProcessCode());
                res.setProofreadProcessName(dto.getBindingProcessName());
            }
        }
        //查询图书详情
        List<ProjectBookListDto> projectBookList = projectBookRefMapper.getProjectBookList(projectCode);
        if (CollectionUtils.isNotEmpty(projectBookList)) {
            Project projectDetail = projectMapper.getProjectDetail(projectCode);
            List<ProjectBookProcessDto> projectBookProcessList = new ArrayList<>();
            projectBookList.forEach(book -> {
                ProjectBookProcessDto dto = new ProjectBookProcessDto();
                //图书进行中、已结束/暂停
                if ("SUSPEND".equals(projectDetail.getStatus())) {
                    book.setStatus(projectDetail.getStatus());
                } else {
                    //书籍文件数
                    Integer bookFileNum = baseBookMapper.getBookFileNum(book.getBookCode());
                    //书籍已完成校对数
                    Integer proofreadFinishCount = bookProcessNodeFromUserRefMapper.getProofreadWhetherFinishByBookCode(book.getBookCode());
                    if (bookFileNum.equals(proofreadFinishCount)) {//图书校对完成
                        book.setStatus("FINISHED");
                    } else {//图书校对未完成
                        book.setStatus("DOING");
                    }
                }
                //图书
                BeanUtils.copyProperties(book, dto);
                projectBookProcessList.add(dto);
            });
            projectBookProcessList.forEach(bookProcess -> {
                //根据code查询图书详情
                EditBeforeDefendDetailRes bookDetail = bookMapper.getBookDetailByCode(bookProcess.getBookCode());
                //查询文件信息
                List<FileDetailListDto> fileDetailList = bookMapper.getFileDetailListByCode(bookProcess.getBookCode());
                //处理文件信息
                List<String> bookTypeList = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(fileDetailList)) {
                    // One entry per file row, with duplicates kept, so two files of the same type
                    // give two process rows.
                    bookTypeList = fileDetailList.stream().map(FileDetailListDto::getBookType).collect(Collectors.toList());
                }
                //书籍是否拆分
                String isSplit = bookMapper.getIsSplitByCode(bookProcess.getBookCode());
                // Split books take their process rows straight from the mapper. Unsplit books get
                // one row per file type, all sharing the single book-level process: the same node,
                // assignees, bpnuCode and state. A book with files of types A and B yields two
                // rows that differ only in type.
                if ("TRUE".equals(isSplit)) {
                    //查询图书对应流程
                    List<BookProcessDto> bookProcessList = bookProcessNodeFromUserRefMapper.getBookProcessList(bookProcess.getBookCode());
                    bookProcess.setBookProcessList(bookProcessList);
                } else {
                    List<BookProcessDto> notSplitProcessList = new ArrayList<>();
                    //该图书有文件
                    if (CollectionUtils.isNotEmpty(bookTypeList)) {
                        //查询图书流程
                        BookProcessListDto notSplitProcess = bookProcessNodeFromUserRefMapper.bookNotSplitProcessList(bookProcess.getBookCode());
                        //循环赋值
                        bookTypeList.forEach(bookType -> {
                            BookProcessDto processDto = new BookProcessDto();
                            processDto.setBookType(bookType);
                            // With no book-level process found, the rows carry only the type and
                            // page label.
                            if (null != notSplitProcess) {
                                processDto.setUserNameStr(notSplitProcess.getAssignUserName());
                                processDto.setNodeCode(notSplitProcess.getNodeCode());
                                processDto.setNodeName(notSplitProcess.getNodeName());
                                processDto.setBpnuCode(notSplitProcess.getBpnuCode());
                                processDto.setCurrentState(notSplitProcess.getState());
                            }
                            if (null != bookDetail) {
                                processDto.setPageNum("全部");
                            }
                            notSplitProcessList.add(processDto);
                        });
                    }
                    // A book without files gets an empty list rather than null.
                    bookProcess.setBookProcessList(notSplitProcessList);
                }
            });
            res.setProjectBookProcessList(projectBookProcessList);
        }
        // Always set, even when the mapper returned an empty list.
        res.setProjectBookList(projectBookList);
        return res;
    }


    //新增项目历史操作记录
    public void commonAddProcessHistory(String projectCode, String userCode, List<String> userCodeList, HttpServletRequest request) {
        // Writes one from-user history row and one to-user row for each recipient, all under a new
        // phCode. The type is Constant.ONE as a string, the enum code comes from the
        // "PROJECT_CREATE" enum lookup (a missing enum throws), the operation is always FINISH,
        // and device details come from the request.
        String phCode = accountAndCodeService.getSubCode(SubstanceType.PROCESSHISTORYFROMUSER);
        Map<String, String> deviceInformation = IpUtil.getDeviceInformation(request);
        //创建项目操作历史记录
        ProcessHistoryFromUser fromUser = ProcessHistoryFromUser.builder().phCode(phCode).type(Constant.ONE.toString())
                .enumCode(esEnumMapper.getEsEnumDetail("PROJECT_CREATE").getEnumCode())
                .operationType("FINISH").projectCode(projectCode).
                        fromUser(userCode).deviceIp(deviceInformation.get("deviceIp")).
                        systemVersion(deviceInformation.get("systemVersion")).
                        computerName(deviceInformation.get("computerName")).
                        deviceMark(deviceInformation.get("deviceMark")).build();
        processHistoryFromUserMapper.insertSelective(fromUser);
        // A null or empty recipient list leaves the history without to-user rows.
        if (CollectionUtils.isNotEmpty(userCodeList)) {
            processHistoryToUserMapper.batchSaveProcessHistoryToUser(userCodeList, phCode);
        }
    }

    //增加提醒消息
    public void commonAddMessage(String projectName, List<String> userCodeList, String ppnuCode, String nodeCode, String userCode) {
        // Builds one JSON payload, stores it as the message body, links it to every recipient and
        // pushes the same text to each of them. Node and user names become null when their lookups
        // find nothing. The message is keyed by ppnuCode, which is how commonDelProjectRelation
        // later finds and deletes it.
        String msgCode = accountAndCodeService.getSubCode(SubstanceType.MESSAGECODE);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("logicCode", ppnuCode);
        jsonObject.put("type", "PROJECT");
        jsonObject.put("name", projectName);
        jsonObject.put("currentNodeCode", nodeCode);
        Node nodeDetail = nodeMapper.getNodeDetailByCode(nodeCode);
        jsonObject.put("currentNodeName", null != nodeDetail ? nodeDetail.getNodeName() : null);
        jsonObject.put("preOperationUserCode", userCode);
        User userDetail = userMapper.getUserDetail(userCode);
        jsonObject.put("preOperationUserName", null != userDetail ? userDetail.getUserName() : null);
        // A new SimpleDateFormat is created on each call because instances are not thread-safe;
        // the time is server-local, on a 24-hour clock.
        jsonObject.put("noticeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        jsonObject.put("msgCode", msgCode);
        Message message = Message.builder().msgCode(msgCode)
                .ppnuCode(ppnuCode)
                .type("PROJECT")
                .msg(jsonObject.toJSONString()).build();
        // The message row is stored even when there are no recipients; only the user links and
        // pushes depend on the list.
        messageMapper.insertSelective(message);
        if (CollectionUtils.isNotEmpty(userCodeList)) {
            messageUserRefMapper.batchSaveMessageUserRef(userCodeList, msgCode);
            //在线发送保存成功消息
            for (String messageUserCode : userCodeList) {
                // One push per user; a false result, such as an offline user, is only logged, and
                // the stored message and links remain for later reading.
                boolean sent = handler.sendMessageToUser(messageUserCode, new TextMessage(jsonObject.toJSONString()));
                log.info("创建项目成功,项目审核消息弹窗:" + sent);
            }
        }
    }

    //复制版式、样本到新项目
    public void commonAddBindingProcess(String oldProjectCode, String newProjectCode) {
        //版式
        List<FormatSet> formatSetList = formatSetMapper.getFormatSetList(oldProjectCode);
        // Copies the design data from the old project to the new one by changing the loaded
        // objects in place and batch-inserting them. Format sets get codes from
        // accountAndCodeService. Parent format sets and samples get codes from
        // CoreUtil.createCommonsCore, with the prefixes "PFS" and "PFSP" and the argument 8. Each
        // list is skipped when empty.
        if (CollectionUtils.isNotEmpty(formatSetList)) {
            formatSetList.forEach(formatSet -> {
                formatSet.setProjectCode(newProjectCode);
                formatSet.setFormatSetCode(accountAndCodeService.getSubCode(SubstanceType.FORMATSET));
            });
            formatSetMapper.batchSaveFormatSet(formatSetList);
        }
        //部数
        List<ParentFormatSet> parentSetList = parentFormatSetMapper.getParentSetList(oldProjectCode);
        if (CollectionUtils.isNotEmpty(parentSetList)) {
            parentSetList.forEach(parentFormatSet -> {
                parentFormatSet.setProjectCode(newProjectCode);
                parentFormatSet.setParentFormatSetCode(CoreUtil.createCommonsCore("PFS", 8));
            });
            parentFormatSetMapper.batchSaveParentFormatSet(parentSetList);
        }
        //文件样本
        List<ProjectSample> projectSampleList = projectSampleMapper.getProjectSampleList(oldProjectCode);
        if (CollectionUtils.isNotEmpty(projectSampleList)) {
            projectSampleList.forEach(projectSample -> {
                projectSample.setProjectCode(newProjectCode);
                projectSample.setSampleCode(CoreUtil.createCommonsCore("PFSP", 8));
            });
            projectSampleMapper.batchSaveProjectSample(projectSampleList);
        }
        //封面样本
        ProjectCoverSample projectCoverSampleDetail = projectCoverSampleMapper.getProjectCoverSampleDetail(oldProjectCode);
        // At most one cover sample is copied; clearing its id lets insertSelective leave the id
        // out, so the new row does not reuse the source row's id.
        if (null != projectCoverSampleDetail) {
            projectCoverSampleDetail.setProjectCode(newProjectCode);
            projectCoverSampleDetail.setId(null);
            projectCoverSampleMapper.insertSelective(projectCoverSampleDetail);
        }
    }
}
