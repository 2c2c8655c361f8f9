package dp.datavolley;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileUpload extends HttpServlet {

   
    /** 
     * Handles the HTTP <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
       
        PrintWriter outp = response.getWriter();

        StringBuffer buff = new StringBuffer();

        // A missing parameter is shown as "(null)". The uploaded file itself comes from a request
        // attribute, not from this parameter.
        buff.append("Filename: (" + request.getParameter("userfile1") + ")");


        // If the attribute is absent or names no existing file, the page reports "File does not
        // exist".
        File uploadedFile = (File)request.getAttribute("userfile1");

        if(uploadedFile == null || !uploadedFile.exists())
             buff.append("File does not exist");
        else if (uploadedFile.isDirectory())
              buff.append("File is a directory");
           else {
                // keep only the last name component so the file stays inside the upload folder
                String uploadName = request.getParameter("userfile1");
                File file = new File("\\srvjava\\Webroot\\FileUpload\\" + (uploadName == null ? null : new File(uploadName).getName()));
                 
                // renameTo signals failure by returning false rather than throwing, so the
                // uploaded file stays where it was.
                if (!uploadedFile.renameTo(file))
                    buff.append("File could not be saved (" + file.getAbsolutePath() + ")");
                else {
                 buff.append("Saved (" + file.getAbsolutePath() + ")");

                 buff.append("File successfully uploaded.");
                }
                    
              }
        
        
           outp.write("<html>");
           outp.write("<head><title>FileUpload page</title></head>");
           outp.write("<body>");
           // The whole message, including the client-supplied name, is escaped once here, so the
           // pieces appended above stay raw.
           outp.write("<h2>" + escapeHtml(buff.toString()) + "</h2>");
           outp.write("</body>");
           outp.write("</html>");
               
    }  
  
    /**
     * Replace "&" first so the entities added afterwards are not escaped again. For example, "<"
     * becomes "&lt;", not "&amp;lt;".
     */
    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** 
     * Handles the HTTP <code>POST</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // POST shares the GET handling.
        doGet(request,response);
    } 

    /** 
     * Returns a short description of the servlet.
     * @return a String containing servlet description
     */
    @Override
    public String getServletInfo() {
        return "Short description";
    }

}
