<#-- Login manual: recibe "exception", "request" y "SecurityConstants_SAVED_REQUEST_KEY", el nombre del
     parametro y del atributo del request con la clave del request guardado en la sesion. -->
<#assign savedRequestKey = request.getAttribute(SecurityConstants_SAVED_REQUEST_KEY)!"">
<html>
<head><title>Ingreso</title></head>
<body>
<p>${(exception.message!"")?html}</p>
<form method="post" action="${request.getRequestURI()?html}">
<input type="text" name="user"/>
<input type="password" name="password"/>
<#if savedRequestKey?has_content><input type="hidden" name="${SecurityConstants_SAVED_REQUEST_KEY}" value="${savedRequestKey?html}"/></#if>
<input type="submit" value="Ingresar"/>
</form>
</body>
</html>
